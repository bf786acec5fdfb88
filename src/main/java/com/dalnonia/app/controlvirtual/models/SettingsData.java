/*
 * Base record for a per-app settings row: package name, display label, icon and virtual user id.
 * The loading constructor resolves label and icon through the device PackageManager from the
 * container's ApplicationInfo, and DeviceData and LocationData add their own settings on top.
 */
package com.dalnonia.app.controlvirtual.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

public class SettingsData {
    public String packageName;
    public String name;
    public Drawable icon;

    public int userId;

    public SettingsData() {}

    /**
     * A null installedAppInfo leaves packageName, name and icon null. Otherwise the first installed
     * user's ApplicationInfo supplies them, and an empty user list throws.
     */
    public SettingsData(Context context, InstalledAppInfo installedAppInfo, int userId) {
        this.packageName = installedAppInfo == null ? null : installedAppInfo.packageName;
        this.userId = userId;
        loadData(context, installedAppInfo == null ? null : installedAppInfo.getApplicationInfo(installedAppInfo.getInstalledUsers()[0]));
    }

    private void loadData(Context context, ApplicationInfo info) {
        if (info == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // A null label throws here and lands in the catch, so neither name nor icon is set.
            name = info.loadLabel(packageManager).toString();
            icon = info.loadIcon(packageManager);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
