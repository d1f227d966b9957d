/*
 * Generic SQLite helpers that get their database from DBMgr.getInstance(context).open() on every
 * call. insert, delete, update, deleteAllData and executeSql close through DBMgr after the
 * operation. A transaction takes calls in order: transaction_Begin, then any number of
 * transaction_Insert, then transaction_End. transaction_Commit only marks success. The find
 * methods return the Cursor to the caller, which must close it.
 */
package com.galbemex.topmilitary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 操作基类
 * 
 * 
 */
public class DBControlBase {
	
	Context mContext;
	/**
	 * Package-private, so only classes in this package can construct it.
	 */
	DBControlBase(Context ctx)
	{
		mContext = ctx;
	}

	/**
	 * 数据插入
	 * 
	 * @param table
	 *            数据库表名
	 * @param nullColumnHack
	 *            ContentValues为空时插入NULL的列名, 一般为空
	 * @param Values
	 *            数组ContentValues键值内容
	 * @return
	 */
	public long insert(String table, String nullColumnHack, ContentValues Values) throws Exception {

		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		long lRet = 0;
		try {
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			lRet = db.insert(table, nullColumnHack, Values);
			DBMgr.getInstance(mContext).close();
		} catch (Exception ex) {
			// The exception is rethrown unchanged and the close call above is skipped on this
			// path.
			throw ex;
		}
		return lRet;
	}
	
	


	public void transaction_Begin()
	{
		// Leaves the transaction open; later calls on this database join it until transaction_End.
		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		db.beginTransaction();
	}
	
	/**
	 * This marks the transaction successful, ends it and closes the database. transaction_Commit
	 * only marks it successful and leaves it open.
	 */
	public void transaction_End()
	{
		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		db.setTransactionSuccessful();
		db.endTransaction();
		DBMgr.getInstance(mContext).close();
	}
	
	/**
	 * Marks success but neither ends the transaction nor closes the database, so transaction_End
	 * must still follow.
	 */
	public void transaction_Commit()
	{
		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		db.setTransactionSuccessful();
	}
	
	/**
	 * The second argument goes to insert as the null-column hack. There is no close here, so the
	 * insert stays inside the transaction begun by transaction_Begin. The returned row id is
	 * ignored, so a failed insert giving -1 passes silently.
	 */
	public void transaction_Insert(String table, String columnNames, ContentValues values) throws Exception
	{
		SQLiteDatabase db = null;
		try{
			db=DBMgr.getInstance(mContext).open();
			db.insert(table, columnNames, values);		
		}catch(Exception ex){
		throw ex;
	}
	}


	/**
	 * 删除数据通用方法
	 * 
	 * @param table
	 *            数据库表名
	 * @param whereClause
	 *            条件 "title = ?",......
	 * @param whereArgs
	 *            new String[] { "XML开发宝典" }
	 * @return
	 */
	public long delete(String table, String whereClause, String[] whereArgs) throws Exception{

		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		long lRet = 0;
		try {
			// Returns the number of rows deleted; a null whereClause deletes every row.
			lRet = db.delete(table, whereClause, whereArgs);
			DBMgr.getInstance(mContext).close();
		} catch (Exception ex) {
			throw ex;
		}
		return lRet;

	}

	/**
	 * 查询所有数据
	 * 
	 * @param table
	 *            数据库表名
	 * @param strArr
	 *            查找字段
	 * @return
	 */
	public Cursor findAll(String table, String[] strArr) throws Exception{

		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		Cursor cursor = null;
		try {
			// A null strArr selects all columns.
			cursor = db.query(table, strArr, null, null, null, null,
					null);
			// moveToFirst returns false for an empty result and leaves the cursor before any row.
			cursor.moveToFirst();
			DBMgr.getInstance(mContext).close();
		} catch (Exception ex) {
			throw ex;
		} 
		return cursor;

	}

	/**
	 * 通过ID查找相对应的数据
	 * 
	 * @param table
	 *            数据库表名
	 * @param idname
	 *            表的ID含义: where idname = ?,........
	 * @param id
	 *            对应的ID值
	 * @param strArr
	 *            查找字段
	 * @return
	 */
	public Cursor findById(String table, String idname, int id,
			String[] strArr) throws Exception {

		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		Cursor cursor = null;
		try {
			// The id is an int, so it goes straight into the clause: idname "aid" and id 7 give
			// "aid = 7".
			cursor = db.query(table, strArr, idname + " = " + id, null, null,
					null, null);
			DBMgr.getInstance(mContext).close();
		} catch (Exception ex) {
			throw ex;
		} 
		return cursor;

	}
	
	/**
	 * Any exception is swallowed and reported as false, and a null name gives false without
	 * touching the database.
	 */
	public boolean tableIsExist(String tableName){  
	       boolean result = false;  
	       if(tableName == null){  
	           return false;  
	       }  
	       SQLiteDatabase db = null;  

	       try {  
	           db = DBMgr.getInstance(mContext).open();  
	           // The table name is a bound argument, so it is not pasted into the SQL.
	           String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=?";  
	           Cursor cursor=db.rawQuery(sql, new String[] { tableName });  
	           if(cursor.moveToNext()){  
	               int count = cursor.getInt(0);  
	               if(count>0){  
	                   result = true;  
	               }  
	           }             
	           cursor.close();
	       } catch (Exception e) {  
	       }  
	       return result;  
	   }  

	/**
	 * 查询指定
	 * 
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @param colums
	 * @param orderBy
	 * @return
	 * @throws Exception
	 */
	public Cursor find(String table, String selection,
			String[] selectionArgs, String[] colums, String orderBy,String limit)
			throws Exception {
		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		Cursor cursor = null;
		try {
			// limit uses SQLite's LIMIT syntax, so "20" takes 20 rows and "40,20" skips 40 and
			// takes 20.
			cursor = db.query(table, colums, selection, selectionArgs, null,
					null, orderBy,limit);
			cursor.moveToFirst();
			DBMgr.getInstance(mContext).close();
		} catch (Exception e) {
			throw e;
		}

		return cursor;
	}

	/**
	 * 数据更新
	 * 
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 * @throws Exception
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) throws Exception{

		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		int lRet = 0;
		try {
			// Returns the number of rows changed.
			lRet = db.update(table, values, whereClause, whereArgs);
			DBMgr.getInstance(mContext).close();
		} catch (Exception e) {

			throw e;
		} 
		return lRet;

	}
	public void deleteAllData(String table){
		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		db.delete(table, null, null);
		DBMgr.getInstance(mContext).close();
	}
	/**
	 * Runs a single statement with no result rows, passed as is.
	 */
	public void executeSql(String sql){
		SQLiteDatabase db = DBMgr.getInstance(mContext).open();
		db.execSQL(sql);
		DBMgr.getInstance(mContext).close();
	}
}
