// Stand-in for VirtualApp's InstalledAppInfo: one package installed in the virtual space, as VirtualCore saw it when asked.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;

public class InstalledAppInfo {
    public String packageName;
    private final String apkPath;
    private final ApplicationInfo applicationInfo;
    private final int[] installedUsers;

    public InstalledAppInfo(String packageName, String apkPath, ApplicationInfo applicationInfo, int[] installedUsers) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.applicationInfo = applicationInfo;
        this.installedUsers = installedUsers;
    }

    public String getApkPath() {
        return apkPath;
    }

    /**
     * The APK's application info, with its source dirs pointing at the installed APK so labels
     * and icons load from it. Every virtual user shares it.
     */
    public ApplicationInfo getApplicationInfo(int userId) {
        return new ApplicationInfo(applicationInfo);
    }

    public int[] getInstalledUsers() {
        return installedUsers.clone();
    }
}
