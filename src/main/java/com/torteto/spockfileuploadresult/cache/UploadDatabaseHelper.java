/*
 * Defines the SQLite database file and its single T_FILE_UPLOADING table. Each row is one pending
 * upload, scoped by file id and site name, with BEGIN_INDEX holding the saved resume offset.
 */
package com.torteto.spockfileuploadresult.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UploadDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = UploadDatabaseHelper.class.getName();

    private Context context;

    UploadDatabaseHelper(Context context, int version) {
        super(context, "Spock_File_Upload_Resume.db", null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table T_FILE_UPLOADING("
                + "   ID integer PRIMARY KEY autoincrement,"
                + "   FILE_ID varchar(16) not null,"
                + "   SITE_NAME varchar(64) not null,"
                + "   URL text not null,"
                + "   UPLOAD_FILE varchar(64) not null,"
                + "   BEGIN_INDEX long not null,"
                + "   FILE_TYPE varchar(10) not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the version passed by DatabaseOpener, currently 1, rises above the stored
        // one; saved tasks are discarded.
        db.execSQL("DROP TABLE IF EXISTS T_FILE_UPLOADING");
    }
}
