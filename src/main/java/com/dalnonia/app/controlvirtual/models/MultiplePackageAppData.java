package com.dalnonia.app.controlvirtual.models;

import android.graphics.drawable.Drawable;

/**
 * The same virtual package as seen by another virtual user (a clone): it shows the package's name
 * and icon and carries the user it belongs to.
 */
public class MultiplePackageAppData implements AppData {

    public PackageAppData appData;
    public int userId;
    public String name;
    public Drawable icon;
    public boolean isFirstOpen;
    public boolean isLoading;

    public MultiplePackageAppData(PackageAppData target, int userId) {
        this.appData = target;
        this.userId = userId;
        this.name = target.name;
        this.icon = target.icon;
        this.isFirstOpen = target.isFirstOpen;
        this.isLoading = target.isLoading;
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
