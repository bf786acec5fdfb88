package com.dalnonia.app.controlvirtual.sql;

import android.content.Context;

/**
 * The virtual-space code's name for the app's database: it hands out the one shared
 * com.dalnonia.app.sql.DatabaseManger, whose filedownload_package table it writes.
 */
public class DatabaseManger {

    /**
     * Nothing is kept here; every call returns whatever the app-wide getInstance gives.
     */
    public static com.dalnonia.app.sql.DatabaseManger getInstance(Context context) {
        return com.dalnonia.app.sql.DatabaseManger.getInstance(context);
    }
}
