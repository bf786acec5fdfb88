/*
 * Mutable record of one installable app: icon, package, APK path, label, fast-open flag, clone
 * count, target SDK and requested permissions.
 */
package com.dalnonia.app.controlvirtual.models;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public Drawable icon;
    public String packageName;
    public String path;
    public CharSequence name;
    public boolean fastOpen;
    public int cloneCount;

    public int targetSdkVersion;
    public String[] requestedPermissions;
}
