/*
 * Wraps a list of AppUpdateInfo records under version; the list starts null.
 */
package com.dalnonia.app.beans;

import java.util.List;

public class AppUpdateListInfo {

    public List<AppUpdateInfo> version;
}
