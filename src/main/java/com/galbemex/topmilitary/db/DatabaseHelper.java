/*
 * Singleton SQLiteOpenHelper that creates the schema. The newslist table holds article rows, and
 * the section table holds one row per channel, seeded from the application's channel list when the
 * database is first created. Any upgrade to a newer version drops both tables and recreates them,
 * so stored news and section rows are lost.
 */
package com.galbemex.topmilitary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.beans.data.ChannelBean;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes existing installs run onUpgrade, which wipes both tables.
	 */
	private static final int DB_VERSION = 140;
	public static final String TABLE_Part = "table_part";
	static  DatabaseHelper mInstance;
	Context mContext;
	private DatabaseHelper(Context context,String dbname) {
		super(context, dbname, null, DB_VERSION);
		mContext = context;
	}
	
	

	/**
	 * Only the first call's context and dbname are used; later calls return that same instance
	 * whatever they pass.
	 */
	public static synchronized DatabaseHelper getInst(Context context,String dbname) {
		
		if(mInstance == null)
		{
			mInstance =new DatabaseHelper(context , dbname);
		}
		return mInstance;
	}
	private void createTable_News(SQLiteDatabase db)
	{
		String sql = "CREATE TABLE  newslist ( _id INTEGER PRIMARY KEY AUTOINCREMENT, image TEXT,"
				+ "type TEXT, title TEXT,part TEXT ,favorite TEXT ,url TEXT,time TEXT,isImg TEXT,"
				+ "pics TEXT,description TEXT,isall TEXT,topicId INTEGER,viewCount INTEGER,commentCount INTEGER,"
				+ "author TEXT,isReaded INTEGER,page INTEGER,aid INTEGER,pubdate TEXT,category TEXT,comments TEXT,goodpost TEXT,badpost TEXT,isgoodpost TEXT,isbadpost TEXT,content TEXT);";
		db.execSQL(sql);
	}
	
	
	
	private void createTable_SectionTable(SQLiteDatabase db)
	{
		// Created as "TABLE_Part" while the constant is "table_part", but SQLite table names
		// ignore case, so both names reach the same table.
		String sql = "CREATE TABLE  TABLE_Part ( _id INTEGER PRIMARY KEY AUTOINCREMENT, tablename TEXT,"
				+ "type TEXT, " + "columeid INTEGER, " + "partid INTEGER, "+ "name TEXT,"
				+ "url TEXT,time TEXT);";
		db.execSQL(sql);
	}
	private void defaultInsert_SectionTable(SQLiteDatabase db){
		// SQLiteOpenHelper already runs onCreate inside a transaction, so this one nests inside
		// it.
		db.beginTransaction();
		
		// The application object must be an AppContext, or this cast throws.
		AppContext app = (AppContext) mContext.getApplicationContext();
		List<ChannelBean> channels = app.getListBean();
		
		for(int i =0 ; i < channels.size(); i++){
			ContentValues values = new ContentValues();
			values.put("tablename", channels.get(i).getDbname());
			values.put("type", "military");
			// Each channel's position in the list becomes its columeid, and partid and name are
			// left NULL.
			values.put("columeid", i);
			values.put("url", channels.get(i).getUrl());
			// An empty time marks a channel that has no recorded update yet.
			values.put("time", "");
			db.insert(TABLE_Part, null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables must exist before the seeding step inserts into the section table.
		createTable_News(db);
		createTable_SectionTable(db);
		
		defaultInsert_SectionTable(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades do not migrate data; both tables are dropped and rebuilt as on a fresh install.
		db.execSQL("DROP TABLE IF EXISTS newslist");
		db.execSQL("DROP TABLE IF EXISTS table_part");
		onCreate(db);
	}
}
