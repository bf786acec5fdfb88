package com.dalnonia.app.controlvirtual.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

/**
 * A package installed in the virtual space, as listed for user 0. Name and icon are read from the
 * installed APK; a load failure leaves them null. isFirstOpen starts true and the list clears it
 * once the app is launched from there.
 */
public class PackageAppData implements AppData {

    public String packageName;
    public String name;
    public Drawable icon;
    public boolean isFirstOpen;
    /**
     * False unless a caller sets it; nothing in this class marks an entry as loading.
     */
    public boolean isLoading;

    public PackageAppData(Context context, InstalledAppInfo installedAppInfo) {
        this.packageName = installedAppInfo.packageName;
        this.isFirstOpen = true;
        // Label and icon come from the application info of the first user the package is installed
        // for.
        loadData(context, installedAppInfo.getApplicationInfo(installedAppInfo.getInstalledUsers()[0]));
    }

    private void loadData(Context context, ApplicationInfo appInfo) {
        if (appInfo == null) {
            // With no application info, name and icon stay null.
            return;
        }
        PackageManager pm = context.getPackageManager();
        // Throwable is caught, so an APK whose label or icon cannot be loaded leaves those fields
        // null instead of failing the constructor.
        try {
            CharSequence label = appInfo.loadLabel(pm);
            if (label != null) {
                // A null label leaves name null.
                name = label.toString();
            }
            icon = appInfo.loadIcon(pm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean canReorder() {
        return true;
    }

    @Override
    public boolean canLaunch() {
        return true;
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    @Override
    public boolean canCreateShortcut() {
        return true;
    }
}
