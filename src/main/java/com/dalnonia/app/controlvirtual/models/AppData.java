package com.dalnonia.app.controlvirtual.models;

import android.graphics.drawable.Drawable;

/**
 * One entry of the virtual-app list: what it shows and what may be done with it.
 */
public interface AppData {

    /**
     * Name and icon may be null when the package's label or icon could not be loaded.
     */
    String getName();

    Drawable getIcon();

    /**
     * True until the app has been launched once.
     */
    boolean isFirstOpen();

    /**
     * True while the app is still being installed or prepared.
     */
    boolean isLoading();

    boolean canReorder();

    boolean canLaunch();

    boolean canDelete();

    boolean canCreateShortcut();
}
