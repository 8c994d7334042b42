package com.ralredor.tvlive.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	private static DBHelper instance;
	/**
	 * Raising this runs onUpgrade on existing databases, so each new version needs its own case
	 * there.
	 */
	private static final int VERSION = 2;

	public DBHelper(Context context) {
		super(context, "ralredor.db", null, VERSION);
	}

	public static DBHelper getInstance(Context context) {
		synchronized (DBHelper.class) {
			if (instance == null) {
				instance = new DBHelper(context);
			}
			return instance;
		}
	}

	private String getWatchingTableSql() {
		return "create table if not exists channel_watching_info(primaryId integer primary key AUTOINCREMENT,channel_hash_code varchar(64),start_time long,end_time long)";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 基本数据库创建语句
		db.execSQL("create table if not exists favorite(favorite_id integer primary key autoincrement,id varchar,channel text)");
		db.execSQL(getWatchingTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading from 1 only creates channel_watching_info ("if not exists"); the favorite
		// table is left as it is.
		switch (oldVersion) {
		case 1:
			db.execSQL(getWatchingTableSql());
			break;
		default:
			break;
		}
	}

}
