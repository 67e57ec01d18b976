package com.android.legame.download;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps a DownloadInfo onto the columns of FileDownloadTB and back;
 * the flag is for display only and is not stored.
 */
final class DownloadInfoMapper {

	static ContentValues toContentValues(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("indentifier", info.getIdentifier());
		values.put("CreateTime", info.getTimestamp());
		values.put("packageName", info.getPackageName());
		values.put("game_name", info.getAppName());
		values.put("downloadUrl", info.getDownloadUrl());
		values.put("picUrl", info.getIconUrl());
		values.put("totalSize", info.getSize());
		values.put("cancelStatus", info.getStatus());
		return values;
	}

	static DownloadInfo fromCursor(Cursor cursor) {
		DownloadInfo info = new DownloadInfo();
		// setPackageName also sets the identifier, the package name's hashCode.
		info.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
		info.setTimestamp(cursor.getString(cursor.getColumnIndex("CreateTime")));
		info.setAppName(cursor.getString(cursor.getColumnIndex("game_name")));
		info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
		info.setIconUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
		info.setSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
		info.setStatus(cursor.getInt(cursor.getColumnIndex("cancelStatus")));
		return info;
	}
}
