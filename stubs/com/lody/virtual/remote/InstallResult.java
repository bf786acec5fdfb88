// Stand-in for VirtualApp's InstallResult: the outcome of installing an APK into the virtual space.
package com.lody.virtual.remote;

public class InstallResult {
    public boolean isSuccess;
    public String packageName;
}
