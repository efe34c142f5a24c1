/*
 * Stores search keywords in one SQLite table. The AUTOINCREMENT _id gives the order: a larger id
 * means a newer search. addHistory deletes any row with the same keyword before inserting it
 * again, so each keyword appears once and getHistory returns pages ordered by _id descending.
 */
package com.cysara.feike.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history in a local SQLite table; a keyword searched again moves to the top.
 */
public class SearchHistoryDaoImpl extends SQLiteOpenHelper implements SearchHistoryDao {

	private static final String TABLE = "search_history";

	public SearchHistoryDaoImpl(Context context) {
		super(context, "search_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With AUTOINCREMENT, ids only grow and are never reused after a delete, so _id order is
		// the same as insertion order.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, keywords TEXT NOT NULL)");
	}

	/**
	 * The database version is fixed at 1, so there is no older schema to migrate and this stays
	 * empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public List<String> getHistory(int offset, int count) {
		List<String> items = new ArrayList<String>();
		// LIMIT count OFFSET offset skips the newest offset rows; for example, offset 20 and count
		// 10 gives the 21st to 30th newest keywords.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT keywords FROM " + TABLE + " ORDER BY _id DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(count), String.valueOf(offset) });
		try {
			while (cursor.moveToNext()) {
				items.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * An empty keyword is not kept.
	 */
	@Override
	public void addHistory(String keywords) {
		if (TextUtils.isEmpty(keywords)) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// Deleting first and then inserting gives a repeated keyword a new, largest id. For
		// example, with a at id 1 and b at id 2, adding a again makes it id 3, so the order
		// becomes a, b. The match is exact, so "Java" and "java" are kept as separate entries.
		db.delete(TABLE, "keywords = ?", new String[] { keywords });
		ContentValues values = new ContentValues();
		values.put("keywords", keywords);
		db.insert(TABLE, null, values);
	}

	@Override
	public void clearHistory() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
