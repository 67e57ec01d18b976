/*
 * Serializes all reads and writes of the FileDownloadTB table through one process-wide instance
 * and the lock taken from LeGameDatabaseHelper. Each method locks, opens the database, converts
 * between DownloadInfo and rows with DownloadInfoMapper, and then unlocks. Reads and deletes also
 * close the database before unlocking. Rows are matched by the value of
 * DownloadInfo.getIdentifier.
 */
package com.android.legame.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.legame.db.LeGameDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class DownloadStore {

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still build only
	 * one store.
	 */
	private static DownloadStore instance = null;

	private LeGameDatabaseHelper dbHelper = null;
	private ReentrantLock lock = null;   
	
	private DownloadStore(Context context) {
		this.dbHelper = LeGameDatabaseHelper.getInstance(context);
		// The lock belongs to the helper, so any other code that takes the same lock also excludes
		// these methods.
		this.lock = this.dbHelper.getLock();
	}
	
	public static synchronized DownloadStore getInstance(Context context) {
		if(instance == null) {
			instance = new DownloadStore(context);
		}
		return instance;
	}
	
	public final void insert(DownloadInfo df) {
		lock.lock();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = DownloadInfoMapper.toContentValues(df);
		// CONFLICT_IGNORE makes SQLite skip a row that breaks a table constraint instead of
		// throwing, leaving the existing row unchanged.
		db.insertWithOnConflict("FileDownloadTB", null, values,  SQLiteDatabase.CONFLICT_IGNORE);
		lock.unlock();
	}
	
	public final void deleteTask(String identifier) {
		lock.lock();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.delete("FileDownloadTB", "indentifier=?", new String[]{identifier});
		db.close();
		lock.unlock();
	}
	
	public final void clearTable() {
		lock.lock();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.delete("FileDownloadTB", null, null);
		db.close();
		lock.unlock();
	}
	
	public final DownloadInfo findTask(String identifier) {
		DownloadInfo task = null;
		lock.lock();
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.query("FileDownloadTB", null, "indentifier=?", new String[]{identifier}, null, null, null);
		if(cursor != null) {
			// Only the first matching row is read; null is returned when no row matches.
			if(cursor.moveToNext()) {
				task = DownloadInfoMapper.fromCursor(cursor);
			}
		}
		if(cursor != null) cursor.close();
		db.close();
		lock.unlock();
		return task;
	}
	
	public final void updateTask(DownloadInfo df) {
		lock.lock();
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = DownloadInfoMapper.toContentValues(df);
		db.updateWithOnConflict("FileDownloadTB", values, "indentifier=?", new String[]{df.getIdentifier()},SQLiteDatabase.CONFLICT_REPLACE);
		lock.unlock();
	}
	
	public final List findAllTasks() {
		lock.lock();
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		// Newest rows come first by CreateTime; an empty table yields an empty list, never null.
		Cursor cursor = db.query("FileDownloadTB", null, null, null, null, null, "CreateTime desc");
		List helpers = new ArrayList();
		while((cursor != null) && (cursor.moveToNext())) {
		   helpers.add(DownloadInfoMapper.fromCursor(cursor));
		}
		if(cursor != null) cursor.close();
		db.close();
		lock.unlock();
		return helpers;
	}
	
}
