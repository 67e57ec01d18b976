package com.android.game.analytics.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.game.analytics.model.AppUsageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装的游戏(AppUsageInfo)的存取
 */
public final class GameInfoDao {
	/**
	 * @return 所有保存的游戏,没有时为空列表
	 */
	public static List getAll(Context context) {
		List games = new ArrayList();
		SQLiteDatabase db = GameInfoDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT packageName FROM GameInfoTB", null);
		try {
			while (cursor.moveToNext()) {
				AppUsageInfo info = new AppUsageInfo();
				info.setPackageName(cursor.getString(0));
				games.add(info);
			}
		} finally {
			cursor.close();
		}
		return games;
	}

	/**
	 * 用新的游戏列表替换保存的列表
	 */
	public static void replaceAll(Context context, List games) {
		SQLiteDatabase db = GameInfoDatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM GameInfoTB");
			for (int i = 0; i < games.size(); i++) {
				db.execSQL("INSERT OR REPLACE INTO GameInfoTB(packageName) VALUES(?)",
						new Object[] { ((AppUsageInfo) games.get(i)).getPackageName() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
