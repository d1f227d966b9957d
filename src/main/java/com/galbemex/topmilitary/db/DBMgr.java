/*
 * Process-wide singleton that hands out one writable SQLiteDatabase for military.db, obtained
 * through DatabaseHelper.
 */
package com.galbemex.topmilitary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理: 全进程共用一个连接.
 * DBControlBase 在读游标之前就 close, 事务也跨多次 open, 所以 close 不关闭连接,
 * 连接随进程结束.
 */
public class DBMgr {

	public static final String DB_NAME = "military.db";

	private static DBMgr mInstance;
	private DatabaseHelper mHelper;
	private SQLiteDatabase mDb;

	private DBMgr(Context context) {
		// The application context is used so the singleton does not keep an activity alive.
		mHelper = DatabaseHelper.getInst(context.getApplicationContext(), DB_NAME);
	}

	/**
	 * The first caller's context creates the instance, and contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized DBMgr getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBMgr(context);
		}
		return mInstance;
	}

	public synchronized SQLiteDatabase open() {
		// A new database is obtained only when none exists yet or the current one was closed
		// elsewhere; otherwise the same object is returned.
		if (mDb == null || !mDb.isOpen()) {
			mDb = mHelper.getWritableDatabase();
		}
		return mDb;
	}

	/**
	 * 操作结束; 连接保持打开, 供尚未读完的游标和进行中的事务使用.
	 */
	public void close() {
	}
}
