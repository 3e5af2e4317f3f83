// Stand-in for ActiveAndroid's Cache (com.activeandroid.Cache), written for this app: holds the
// application context and the SQLite database (android.database.sqlite) that the models live in.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class Cache {

    private static final String DATABASE_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteOpenHelper sOpenHelper;
    /** Tables already created in the open database. */
    private static final Set<String> sCreatedTables = new HashSet<>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sOpenHelper != null) {
            sOpenHelper.close();
        }
        sContext = context.getApplicationContext();
        sOpenHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when their model class is first used (TableInfo).
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sCreatedTables.clear();
    }

    /** The application context given to ActiveAndroid.initialize, or null before it. */
    public static synchronized Context getContext() {
        return sContext;
    }

    /** The open database, with the table of the given model created if it is not there yet. */
    static synchronized SQLiteDatabase openDatabase(TableInfo tableInfo) {
        if (sOpenHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) has not been called");
        }
        SQLiteDatabase db = sOpenHelper.getWritableDatabase();
        if (sCreatedTables.add(tableInfo.getTableName())) {
            db.execSQL(tableInfo.createTableSql());
        }
        return db;
    }
}
