/*
 * Records which evaluation ids have been marked read, in the EvaluationIsRead table of the shared
 * LeGame database. Each query opens the database under the helper's shared lock and closes it
 * before unlocking, which keeps it in step with the other DAOs that hold that lock. markRead
 * relies on isRead to avoid duplicate rows, because the table does not make evaluationId unique.
 */
package com.android.legame.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public final class EvaluationReadStore {
    private static EvaluationReadStore instance;
    private LeGameDatabaseHelper dbHelper;
    private ReentrantLock lock;

    private EvaluationReadStore(Context context) {
        this.dbHelper = LeGameDatabaseHelper.getInstance(context);
        this.lock = this.dbHelper.getLock();
    }

    public static EvaluationReadStore getInstance(Context context) {
        if (instance == null) {
            instance = new EvaluationReadStore(context);
        }
        return instance;
    }

    public final boolean isRead(String evaluationId) {
        // The lock comes first: another DAO closes the shared database before it lets go.
        this.lock.lock();
        SQLiteDatabase sqliteDB = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqliteDB.rawQuery("SELECT * FROM EvaluationIsRead WHERE evaluationId=?", new String[]{evaluationId});
            // True when at least one row matches; a failing query also reports false.
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqliteDB != null) {
                sqliteDB.close();
            }
            this.lock.unlock();
        }
    }

    public final boolean markRead(String evaluationId) {
        // Null, empty or already-read ids return false without writing. isRead takes and releases
        // the lock on its own before the insert locks again.
        if (TextUtils.isEmpty(evaluationId) || isRead(evaluationId)) {
            return false;
        }
        this.lock.lock();
        SQLiteDatabase sqliteDB = this.dbHelper.getWritableDatabase();
        try {
            sqliteDB.execSQL("INSERT INTO EvaluationIsRead(evaluationId) VALUES(?)", new Object[]{evaluationId});
            // True only when the insert ran without throwing.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (sqliteDB != null) {
                sqliteDB.close();
            }
            this.lock.unlock();
        }
    }
}
