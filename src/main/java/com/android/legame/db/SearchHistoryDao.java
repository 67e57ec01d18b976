/*
 * Stores and lists search keywords in SearchHistoryTB under the database helper's shared lock.
 * getHistory returns TimestampedEntry objects newest first, mapping keyword to name, datetime to
 * timestamp and pinyin to path. addHistory writes a keyword with the current time. Each call opens
 * the database, does its work, closes it and only then unlocks, so no other DAO closes it mid-use.
 */
package com.android.legame.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.legame.model.TimestampedEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class SearchHistoryDao {
    private static SearchHistoryDao instance = null;
    private LeGameDatabaseHelper dbHelper;
    private ReentrantLock lock;

    private SearchHistoryDao(Context context) {
        this.dbHelper = LeGameDatabaseHelper.getInstance(context);
        this.lock = this.dbHelper.getLock();
    }

    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context);
        }
        return instance;
    }

    public final List getHistory() {
        this.lock.lock();
        SQLiteDatabase sqliteDB = this.dbHelper.getReadableDatabase();
        // Null columns select every column, and ordering by datetime descending puts the latest
        // search first.
        Cursor result = sqliteDB.query("SearchHistoryTB", null, null, null, null, null, "datetime desc");
        List historyList = new ArrayList();
        while (result != null && result.moveToNext()) {
            int index = result.getColumnIndex("keyword");
            int dateTimeIndex = result.getColumnIndex("datetime");
            int index2 = result.getColumnIndex("pinyin");
            TimestampedEntry entry = new TimestampedEntry();
            entry.setName(result.getString(index));
            entry.setTimestamp(result.getLong(dateTimeIndex));
            entry.setPath(result.getString(index2));
            historyList.add(entry);
        }
        if (result != null) {
            result.close();
        }
        sqliteDB.close();
        this.lock.unlock();
        return historyList;
    }

    public final void addHistory(String text) {
        this.lock.lock();
        TimestampedEntry entry = new TimestampedEntry();
        entry.setName(text);
        this.lock.lock();
        SQLiteDatabase sqliteDB = this.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("keyword", entry.getName());
        // Because a repeated keyword is ignored on insert, it keeps its older timestamp and does
        // not move up in getHistory's order.
        cv.put("datetime", Long.valueOf(System.currentTimeMillis()));
        // The pinyin column is always written with the same fixed string here.
        cv.put("pinyin", "~!@#$");
        // 4 = CONFLICT_IGNORE: an existing keyword is left as it is
        sqliteDB.insertWithOnConflict("SearchHistoryTB", null, cv, 4);
        this.lock.unlock();
        this.lock.unlock();
    }
}
