/*
 * Wraps the upload database helper at schema version 1 and hands out its writable database to one
 * caller at a time.
 */
package com.torteto.spockfileuploadresult.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseOpener {

    private UploadDatabaseHelper helper;

    public DatabaseOpener(Context context) {
        this.helper = new UploadDatabaseHelper(context, 1);
    }

    public synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
