package com.dalnonia.app.controlvirtual.models;

import android.graphics.drawable.Drawable;

/**
 * The same virtual package as seen by another virtual user (a clone): it shows the package's name
 * and icon and carries the user it belongs to.
 */
public class MultiplePackageAppData implements AppData {

    /**
     * Shared with the user-0 entry, so name, icon and state follow it for every clone of the
     * package.
     */
    public PackageAppData appData;
    /**
     * The virtual user this clone is launched for.
     */
    public int userId;

    public MultiplePackageAppData(PackageAppData target, int userId) {
        this.appData = target;
        this.userId = userId;
    }

    @Override
    public String getName() {
        return appData.getName();
    }

    @Override
    public Drawable getIcon() {
        return appData.getIcon();
    }

    @Override
    public boolean isFirstOpen() {
        return appData.isFirstOpen();
    }

    @Override
    public boolean isLoading() {
        return appData.isLoading();
    }

    @Override
    public boolean canReorder() {
        // Every action is offered even while the shared entry is still loading.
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
