/*
 * Opens the app database through SQLiteAssetHelper under a fixed file name, at the schema version
 * given here.
 */
package com.torvoria.data.database.sqlite;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "torvoria.browser.database";
    /**
     * The version passed to the superclass; the library compares it with the stored database's
     * version.
     */
    private static final int SCHEMA = 2;

    public DatabaseHelper (Context context) {
        super(context, DATABASE_NAME, null, SCHEMA);
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }


}
