/*
 * Stores, lists, updates and deletes pending upload rows in T_FILE_UPLOADING. Each method takes
 * the writable database from DatabaseOpener and closes it before returning. Rows are addressed by
 * the pair of file id and site name, and the service passes SiteSettings.getSite as the site.
 */
package com.torteto.spockfileuploadresult.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torteto.spockfileuploadresult.model.UploadTask;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskDao implements TaskSaver {

    private static final String TAG = UploadTaskDao.class.getName();

    private DatabaseOpener helper;

    public UploadTaskDao(Context context) {
        this.helper = new DatabaseOpener(context);
    }

    @Override
    public void save(UploadTask task) {
        Log.i(TAG, "saving: " + task.toString());
        SQLiteDatabase sqLiteDatabase = this.helper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("FILE_ID", task.getFileId());
        values.put("URL", task.getUrl());
        values.put("SITE_NAME", task.getSiteName());
        values.put("UPLOAD_FILE", task.getUploadFile());
        values.put("BEGIN_INDEX", task.getBeginIndex());
        values.put("FILE_TYPE", task.getFileType());
        sqLiteDatabase.insert("T_FILE_UPLOADING", null, values);
        sqLiteDatabase.close();
        Log.i(TAG, "添加Task");
    }

    /**
     * Deletes every row matching both fileId and siteName; a count of 0 means nothing matched.
     */
    public void deleteTask(String fileId,String siteName) {
        String[] whereArgs = {fileId,siteName};
        SQLiteDatabase sqLiteDatabase = helper.getDatabase();
        int count = sqLiteDatabase.delete("T_FILE_UPLOADING", "FILE_ID=? and SITE_NAME=?", whereArgs);
        sqLiteDatabase.close();
        Log.i(TAG, "删除Task, count=" + count);
    }

    public List<UploadTask> queryTasks(String siteName) {
        String[] whereArgs = {siteName};
        SQLiteDatabase sqLiteDatabase = helper.getDatabase();
        List<UploadTask> uploadTaskList = new ArrayList<UploadTask>();
        // Columns are read by position, so the projection order here fixes indexes 0 to 5 below.
        // SITE_NAME is not selected, so returned tasks have a null siteName.
        Cursor cursor = sqLiteDatabase.query("T_FILE_UPLOADING", new String[]{"ID", "FILE_ID", "URL", "UPLOAD_FILE", "BEGIN_INDEX", "FILE_TYPE"}, "SITE_NAME=?", whereArgs, null, null, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UploadTask task = new UploadTask();

            task.setId(cursor.getInt(0));
            task.setFileId(cursor.getString(1));
            task.setUrl(cursor.getString(2));
            task.setUploadFile(cursor.getString(3));
            task.setBeginIndex(cursor.getLong(4));
            task.setFileType(cursor.getString(5));
            uploadTaskList.add(task);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        Log.i(TAG, "获取所有Task, Count = " + uploadTaskList.size());
        return uploadTaskList;
    }

    /**
     * Rewrites the resume offset of every matching row; the service calls it after each progress
     * message and on failures.
     */
    public void updateBeginIndex(String fileUploadId, String siteName, long beginIndex) {
        SQLiteDatabase sqLiteDatabase = helper.getDatabase();
        String[] whereArgs = {fileUploadId,siteName};
        ContentValues cv = new ContentValues();
        cv.put("BEGIN_INDEX", beginIndex);
        sqLiteDatabase.update("T_FILE_UPLOADING", cv, "FILE_ID = ? and SITE_NAME=?", whereArgs);
        sqLiteDatabase.close();
        Log.i(TAG, "修改fileUploadId=" + fileUploadId + "; beginIndex=" + beginIndex);
    }
}
