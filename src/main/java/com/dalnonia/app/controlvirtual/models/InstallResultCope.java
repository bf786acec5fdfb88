/*
 * Plain holder for an install outcome: update flag, success, package, error.
 */
package com.dalnonia.app.controlvirtual.models;

public class InstallResultCope {

    public boolean isUpdate;
    public boolean isSuccess;
    public String packageName;
    public String error;
}
