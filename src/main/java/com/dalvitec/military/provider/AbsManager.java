/*
 * Contract for the handler of one table. Each method receives the open database, the matched code
 * and the URI, so an implementation can choose the table operation the URI asks for.
 */
package com.dalvitec.military.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public interface AbsManager {

	public int update(SQLiteDatabase db, int code, Uri uri, ContentValues values, String where, String []args);
	public int delete(SQLiteDatabase db, int code, Uri uri, String where, String [] args);
	public Uri insert(SQLiteDatabase db, int code, Uri uri, ContentValues values);
	public Cursor query(SQLiteDatabase db, int code, Uri uri, String[] projection,String selection, String[] selectionArgs, String sortOrder);
	
}
