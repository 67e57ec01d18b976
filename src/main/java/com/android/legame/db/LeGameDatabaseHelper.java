/*
 * Single shared SQLiteOpenHelper for the LeGame database at schema version 2, built on the
 * application context so it holds no activity. It also owns the fair ReentrantLock that the DAOs
 * take around every open-use-close cycle, so waiting threads get the database in the order they
 * arrived.
 */
package com.android.legame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.ReentrantLock;

public final class LeGameDatabaseHelper extends SQLiteOpenHelper {
    private static LeGameDatabaseHelper instance;
    private final ReentrantLock lock;

    private LeGameDatabaseHelper(Context context) {
        super(context, "LeGame", null, 2);
        this.lock = new ReentrantLock(true);
    }

    public final ReentrantLock getLock() {
        return this.lock;
    }

    public static synchronized LeGameDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LeGameDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates tables that are missing; existing tables and their rows are
        // kept, and their columns are not altered.
        createTables(db);
    }

    /**
     * Shared by create and upgrade. IF NOT EXISTS lets it run on a database that already has some
     * of these tables.
     */
    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS SearchHistoryTB(keyword varchar(128) primary key, datetime integer, pinyin varchar(1024), reserved1 varchar(1024), reserved2 varchar(1024))");
        db.execSQL("CREATE TABLE IF NOT EXISTS FileDownloadTB(indentifier varchar(64) primary key, CreateTime varchar(128), packageName varchar(256), game_name varchar(256), downloadUrl varchar(1024), picUrl varchar(1024), totalSize integer, cancelStatus integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS EvaluationIsRead(_id integer primary key autoincrement, evaluationId varchar(30) )");
    }
}
