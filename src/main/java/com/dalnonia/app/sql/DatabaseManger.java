package com.dalnonia.app.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database, one shared instance.
 * play_game_number: per game (gameId) how often it was played (palyNumber) and whether the
 * download prompt was shown (show, 1 once shown).
 * filedownload_package: download URL of each package installed into the virtual space.
 * Every statement takes its values as parameters; close() may be called at any time, the next
 * call opens the database again.
 */
public class DatabaseManger {

    private static final String DATABASE_NAME = "dalnonia.db";
    /**
     * onCreate runs only when the database file does not exist yet. On an installed app, table
     * changes reach the database only through onUpgrade when this number rises.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseManger instance;

    private final SQLiteOpenHelper helper;

    private DatabaseManger(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Callers must use these column names exactly as written, palyNumber included. No
                // unique key on gameId, so duplicate rows per game are possible.
                db.execSQL("CREATE TABLE play_game_number (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "gameId TEXT, palyNumber INTEGER DEFAULT 0, show INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE filedownload_package (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "packageName TEXT, downloadUrl TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManger getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to the first activity
            // passed in.
            instance = new DatabaseManger(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Inserts one row; returns its row id, -1 on failure.
     */
    public long insetData(String table, ContentValues values) {
        // getWritableDatabase opens the database, creating it on first use; the helper keeps it
        // open until close().
        return helper.getWritableDatabase().insert(table, null, values);
    }

    /**
     * Updates the rows matching whereClause ("column = ?") with whereArgs; returns their count.
     */
    public int updateData(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /**
     * Queries like SQLiteDatabase.query; the caller closes the cursor.
     */
    public Cursor queryData(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
        return helper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void close() {
        helper.close();
    }
}
