/*
 * Settings row that pairs a container app and user with a location mode and a VLocation. The
 * three-argument constructor fills the inherited packageName, userId, name and icon itself through
 * its own loadData. toString prints only package, user and location.
 */
package com.dalnonia.app.controlvirtual.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.remote.InstalledAppInfo;
import com.lody.virtual.remote.vloc.VLocation;

public class LocationData extends SettingsData {
    public int mode;
    public VLocation location; //坐标及地理位置

    /**
     * Leaves every field at its default: mode 0, location and the inherited fields null.
     */
    public LocationData() {
    }

    /**
     * This skips the superclass loader and reads the label from the first installed user. It
     * throws if installedAppInfo is null or lists no installed users.
     */
    public LocationData(Context context, InstalledAppInfo installedAppInfo, int userId) {
        this.packageName = installedAppInfo.packageName;
        this.userId = userId;
        loadData(context, installedAppInfo.getApplicationInfo(installedAppInfo.getInstalledUsers()[0]));
    }

    private void loadData(Context context, ApplicationInfo info) {
        if (info == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            CharSequence label = info.loadLabel(packageManager);
            // Unlike SettingsData.loadData, a null label leaves name unset and still lets the icon
            // load.
            if (label != null) {
                name = label.toString();
            }
            icon = info.loadIcon(packageManager);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "LocationData{" +
                "packageName='" + packageName + '\'' +
                ", userId=" + userId +
                ", location=" + location +
                '}';
    }
}
