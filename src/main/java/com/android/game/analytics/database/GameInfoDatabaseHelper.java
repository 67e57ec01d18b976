package com.android.game.analytics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计库自己的数据库,保存服务器认定为游戏的应用
 */
final class GameInfoDatabaseHelper extends SQLiteOpenHelper {
	private static GameInfoDatabaseHelper instance;

	private GameInfoDatabaseHelper(Context context) {
		super(context, "analytics", null, 1);
	}

	static synchronized GameInfoDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new GameInfoDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS GameInfoTB(packageName varchar(256) primary key)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
