/*
 * Null-object AppData: it has no name or icon and answers false to every state and capability
 * query, so an entry backed by it can never be launched, reordered, deleted or given a shortcut.
 */
package com.dalnonia.app.controlvirtual.models;

import android.graphics.drawable.Drawable;

public class EmptyAppData implements AppData {

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public boolean isFirstOpen() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean canReorder() {
        return false;
    }

    @Override
    public boolean canLaunch() {
        return false;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean canCreateShortcut() {
        return false;
    }
}
