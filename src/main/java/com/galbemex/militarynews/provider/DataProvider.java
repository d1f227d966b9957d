/*
 * Serves the weapon-library tables through content URIs. The static block registers each UriType
 * path and code under AUTHORITY once, at class load. Each CRUD call then turns its URI into a code
 * with match, picks a table manager with manager(code), and hands that manager the code, the URI
 * and a readable or writable database from mHelper. Afterward, query attaches the URI to the
 * cursor and the write methods call notifyChange, so cursors watching those URIs can refresh.
 */
package com.galbemex.militarynews.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dalvitec.military.provider.AbsManager;
import com.dalvitec.military.provider.UriType;
import com.dalvitec.military.provider.impl.CountryManager;
import com.dalvitec.military.provider.impl.WeaponDetailsManager;
import com.dalvitec.military.provider.impl.WeaponManager;
import com.dalvitec.military.provider.impl.WeaponTypeManager;

/**
 * 武器库: 每个表和行的 URI 交给该表的 manager, 数据库是 GearFragment 从 raw 复制来的文件.
 */
public class DataProvider extends ContentProvider {

	public static final String AUTHORITY = "com.galbemex.militarynews.provider.DataProvider";
	public static final String DB_NAME = "com_dalvitec_military.db";

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * The order of this array is the routing table: manager(code) indexes it by (code - 1) / 3, so
	 * reordering or inserting a manager changes which table every code reaches.
	 */
	private static final AbsManager[] MANAGERS = { new CountryManager(), new WeaponTypeManager(),
			new WeaponManager(), new WeaponDetailsManager() };

	static {
		for (UriType type : UriType.values()) {
			MATCHER.addURI(AUTHORITY, type.getPath(), type.getCode());
		}
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// This only constructs the helper; the database file is opened on the first
		// getReadableDatabase or getWritableDatabase call.
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * An unregistered path becomes IllegalArgumentException instead of NO_MATCH (-1), which would
	 * otherwise index MANAGERS at (-1 - 1) / 3 = 0 and silently reach CountryManager.
	 */
	private int match(Uri uri) {
		int code = MATCHER.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	/** 每个表三个 UriType: 表, 行, live folder */
	private AbsManager manager(int code) {
		// Integer division groups codes in threes: codes 1, 2 and 3 give index 0 (CountryManager),
		// code 4 gives 1 (WeaponTypeManager), and code 10 gives 3 (WeaponDetailsManager).
		return MANAGERS[(code - 1) / 3];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = match(uri);
		Cursor c = manager(code).query(mHelper.getReadableDatabase(), code, uri, projection, selection,
				selectionArgs, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = match(uri);
		Uri row = manager(code).insert(mHelper.getWritableDatabase(), code, uri, values);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = manager(code).update(mHelper.getWritableDatabase(), code, uri, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = manager(code).delete(mHelper.getWritableDatabase(), code, uri, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** 打开复制来的数据库; 还没有复制时建空表 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// The schema version is 1 and onUpgrade is empty, so raising the number would run
			// onUpgrade and leave the tables unchanged.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// This runs only when the file has no schema version yet, and it creates the four
			// tables empty.
			db.execSQL(CountryManager.CREATE_SQL);
			db.execSQL(WeaponTypeManager.CREATE_SQL);
			db.execSQL(WeaponManager.CREATE_SQL);
			db.execSQL(WeaponDetailsManager.CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
