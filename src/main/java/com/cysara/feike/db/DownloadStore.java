/*
 * Keeps download records in one SQLite table keyed by URL and reads them back by their VERSION
 * value, newest first. insert stamps UPDATE_TIME with the current time. It also stores the
 * optional parser bean as Gson JSON together with its class name. getDownloads rebuilds the bean
 * with Class.forName on that name plus Gson, so a bean class must keep its name and fields between
 * a write and a later read. Every method opens the database and closes it before returning.
 */
package com.cysara.feike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.http.Logger;
import com.cysara.feike.control.download.DownloadInfo;
import com.cysara.feike.domain.BaseParserBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Download records in SQLite, one row per download key (DownloadInfo.url). The parser bean is kept
 * as JSON with its class name, so getDownloads gives back the same bean type (a ClassInfoParserBean
 * for "MICRO-CLASS").
 */
public class DownloadStore extends SQLiteOpenHelper {

    private static final String TAG = DownloadStore.class.getName();

    public DownloadStore(Context context) {
        super(context, "FeiClass_Download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table T_DOWNLOAD("
                + "   URL text PRIMARY KEY,"
                + "   FILE_NAME text,"
                + "   SAVE_PATH text,"
                + "   SIZE long,"
                + "   VERSION varchar(32),"
                + "   UPDATE_TIME long,"
                + "   BEAN_CLASS text,"
                + "   PARSER_BEAN text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored download. The version passed in the constructor is 1,
        // so this runs only after that number is raised.
        db.execSQL("DROP TABLE IF EXISTS T_DOWNLOAD");
        onCreate(db);
    }

    /**
     * Records a download; a record with the same key is replaced.
     */
    public void insert(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("URL", info.getUrl());
        values.put("FILE_NAME", info.getFileName());
        values.put("SAVE_PATH", info.getSavePath());
        values.put("SIZE", info.getSize());
        values.put("VERSION", info.getVersion());
        // The stored time is the moment of writing, not a value from info, so inserting an
        // existing download again moves it to the top of getDownloads.
        values.put("UPDATE_TIME", System.currentTimeMillis());
        // Without a bean, BEAN_CLASS and PARSER_BEAN stay NULL, and getDownloads then leaves the
        // bean unset.
        if (info.getParserBean() != null) {
            values.put("BEAN_CLASS", info.getParserBean().getClass().getName());
            values.put("PARSER_BEAN", new Gson().toJson(info.getParserBean()));
        }
        SQLiteDatabase db = getWritableDatabase();
        // URL is the primary key, so CONFLICT_REPLACE removes the old row with that URL and writes
        // this whole row. That means a bean saved earlier for the same URL is lost when this info
        // has none.
        db.insertWithOnConflict("T_DOWNLOAD", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public void delete(String url) {
        SQLiteDatabase db = getWritableDatabase();
        // The match is on the exact URL; an unknown URL deletes nothing.
        db.delete("T_DOWNLOAD", "URL=?", new String[]{url});
        db.close();
    }

    /**
     * The downloads of one kind ("MICRO-CLASS", ...), newest first.
     */
    public List<DownloadInfo> getDownloads(String version) {
        List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
        SQLiteDatabase db = getReadableDatabase();
        // The column order here fixes the indexes 0 to 7 read below; adding or moving a column
        // means changing both.
        Cursor cursor = db.query("T_DOWNLOAD", new String[]{"URL", "FILE_NAME", "SAVE_PATH", "SIZE",
                "VERSION", "UPDATE_TIME", "BEAN_CLASS", "PARSER_BEAN"}, "VERSION=?", new String[]{version},
                null, null, "UPDATE_TIME desc");
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            info.setUrl(cursor.getString(0));
            info.setFileName(cursor.getString(1));
            info.setSavePath(cursor.getString(2));
            info.setSize(cursor.getLong(3));
            info.setVersion(cursor.getString(4));
            info.setUpdateTime(new Date(cursor.getLong(5)));
            // A NULL class name means no bean was stored, so none is rebuilt.
            if (cursor.getString(6) != null) {
                try {
                    info.setParserBean((BaseParserBean) new Gson().fromJson(cursor.getString(7),
                            Class.forName(cursor.getString(6))));
                } catch (ClassNotFoundException e) {
                    Logger.logError(TAG, e);
                }
            }
            downloads.add(info);
        }
        cursor.close();
        db.close();
        return downloads;
    }
}
