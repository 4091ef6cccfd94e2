/*
 * Holds one static SQLite handle shared by all methods. init must run before any insert, query or
 * delete, since until then db is null. Every method is synchronized on the class, so calls from
 * several threads run one at a time. Rows come back oldest first and are deleted all together.
 */
package com.bw.tencent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivel.proto.req.UploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The login logs that could not be uploaded yet, kept in SQLite until an upload succeeds.
 */
public class DBManager {
	private static final String DB_NAME = "bw_wft.db";
	private static final String TABLE = "login_log";
	private static SQLiteDatabase db;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Version 1 with an empty onUpgrade: raising the version would leave the table
			// unchanged.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT keeps _id rising, so ordering by _id follows insertion order.
			db.execSQL("CREATE TABLE " + TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, lsid TEXT, csid TEXT, tag TEXT, data TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static synchronized void init(Context context) {
		// Closing first means a repeated init does not leave the earlier handle open; the
		// application context is used so that no shorter-lived context is held.
		close();
		db = new Helper(context.getApplicationContext()).getWritableDatabase();
	}

	public static synchronized void insertLoginLog(String uid, String lsid, String csid, String tag, String data) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("lsid", lsid);
		values.put("csid", csid);
		values.put("tag", tag);
		values.put("data", data);
		db.insert(TABLE, null, values);
	}

	public static synchronized List<UploadInfo> queryLoginLog() {
		List<UploadInfo> list = new ArrayList<UploadInfo>();
		// The indexes 0 to 4 passed to getString below follow this projection's column order.
		Cursor cursor = db.query(TABLE, new String[] { "uid", "lsid", "csid", "tag", "data" }, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				UploadInfo info = new UploadInfo();
				info.setUid(cursor.getString(0));
				info.setLsid(cursor.getString(1));
				info.setCsid(cursor.getString(2));
				info.setTag(cursor.getString(3));
				info.setData(cursor.getString(4));
				list.add(info);
			}
		} finally {
			// The cursor is closed even if building an entry throws.
			cursor.close();
		}
		return list;
	}

	public static synchronized void deleteAllLoginLog() {
		// A null where clause deletes every row.
		db.delete(TABLE, null, null);
	}

	public static synchronized void close() {
		if (db != null) {
			db.close();
			// Set to null so that a second close does nothing and init can open the database
			// again.
			db = null;
		}
	}
}
