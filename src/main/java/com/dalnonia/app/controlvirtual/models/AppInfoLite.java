package com.dalnonia.app.controlvirtual.models;

/**
 * The part of an AppInfo that an install needs. notCopyApk follows fastOpen: a fast-open app is
 * run from its APK where it lies instead of from a copy.
 */
public class AppInfoLite {

    public String packageName;
    public String path;
    /**
     * True means the install uses the APK at path in place, so that file has to stay where it is.
     */
    public boolean notCopyApk;

    public AppInfoLite(String packageName, String path, boolean notCopyApk) {
        this.packageName = packageName;
        this.path = path;
        this.notCopyApk = notCopyApk;
    }

    public AppInfoLite(AppInfo appInfo) {
        // fastOpen is carried over as notCopyApk.
        this(appInfo.packageName, appInfo.path, appInfo.fastOpen);
    }
}
