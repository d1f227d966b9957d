/*
 * Defines one SQLite table with a name column and a code column, and runs insert, query, update
 * and delete on it for a content provider that passes in the database, a matched URI type code and
 * the URI. Each operation first branches on the type code. The collection type acts on every row
 * that matches the caller's selection. The item type also limits the work to the row id taken from
 * the URI's second path segment. Insert accepts only the collection type, and query also accepts a
 * live-folder type. The static projection maps are filled once at class load and decide the
 * columns a query can return.
 */
package com.dalvitec.military.provider.impl;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.LiveFolders;
import android.text.TextUtils;

import com.dalvitec.military.provider.AbsManager;
import com.dalvitec.military.provider.UriType;

import java.util.HashMap;

public class WeaponTypeManager implements AbsManager {

	public static final String TABLE_NAME = "a02";

	/**
	 * Holds the table's content URI, its MIME types and its column names, and the private
	 * constructor keeps it from being instantiated.
	 */
	public static final class WeaponTypeColumns implements BaseColumns {

		private WeaponTypeColumns() {
		}

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.galbemex.militarynews.provider.DataProvider/a02");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dalvitec.military.a02";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.dalvitec.military.a02";

		/**
		 * Query falls back to this ascending order on the code column when the caller passes no
		 * sort order.
		 */
		public static final String DEFAULT_SORT_ORDER = WeaponTypeColumns.CODE + " ASC";

		public static final String NAME = "a0201";

		public static final String CODE = "a0202";

	}

	/**
	 * Declaring _id as INTEGER PRIMARY KEY lets SQLite assign the row id that insert appends to
	 * the returned URI.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
			+ " (" + "_id" + " INTEGER PRIMARY KEY," + WeaponTypeColumns.NAME
			+ " TEXT," + WeaponTypeColumns.CODE + " TEXT" + ");";

	/**
	 * Maps each of the three column names to itself, so query resolves requested columns through
	 * this map for the collection and item types.
	 */
	private static HashMap<String, String> mProjectionMap = new HashMap<String, String>();

	/**
	 * Renames _id and the name column to the live-folder column names with AS aliases; the code
	 * column has no entry here.
	 */
	private static HashMap<String, String> mLiveFolderProjectionMap = new HashMap<String, String>();

	static {
		mProjectionMap.put(WeaponTypeColumns._ID, WeaponTypeColumns._ID);
		mProjectionMap.put(WeaponTypeColumns.NAME, WeaponTypeColumns.NAME);
		mProjectionMap.put(WeaponTypeColumns.CODE, WeaponTypeColumns.CODE);

		mLiveFolderProjectionMap.put(LiveFolders._ID, WeaponTypeColumns._ID
				+ " AS " + LiveFolders._ID);
		mLiveFolderProjectionMap.put(LiveFolders.NAME, WeaponTypeColumns.NAME
				+ " AS " + LiveFolders.NAME);
	}

	@Override
	public Uri insert(SQLiteDatabase db, int type, Uri uri,
			ContentValues initialValues) {
		// Only the collection type may insert, because a new row has no id yet for an item URI to
		// carry.
		if (type != UriType.WEAPON_TYPE.getCode()) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;
		if (initialValues != null) {
			// Copies the caller's values, so the caller's object isn't changed, and starts empty
			// on null so the key checks below reject it.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Make sure that the fields are all set
		if (values.containsKey(WeaponTypeColumns.CODE) == false) {
			throw new SQLException("Failed to insert row into " + uri
					+ ", code should be point.");
		}

		// Only the presence of the key is checked, so a name or code stored as null still passes.
		if (values.containsKey(WeaponTypeColumns.NAME) == false) {
			throw new SQLException("Failed to insert row into " + uri
					+ ", name should be point.");
		}

		long rowId = db
				.insert(WeaponTypeManager.TABLE_NAME, null, values);
		// SQLiteDatabase.insert returns -1 on failure, and generated ids start at 1; for example,
		// rowId 7 gives the content URI with /7 appended.
		if (rowId > 0) {
			return ContentUris.withAppendedId(
					WeaponTypeColumns.CONTENT_URI, rowId);
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public Cursor query(SQLiteDatabase db, int type, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(WeaponTypeManager.TABLE_NAME);

		if (type == UriType.WEAPON_TYPE.getCode()) {
			qb.setProjectionMap(mProjectionMap);
		} else if (type == UriType.WEAPON_TYPE_ID.getCode()) {
			qb.setProjectionMap(mProjectionMap);
			qb.appendWhere(WeaponTypeColumns._ID + "=");
			// For a URI ending in /a02/5 the path segments are "a02" and "5", so the builder adds
			// _id='5' as a quoted literal and ANDs it with the caller's selection.
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
		} else if (type == UriType.LIVE_FOLDER_WEAPON_TYPE.getCode()) {
			qb.setProjectionMap(mLiveFolderProjectionMap);
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// An empty string counts like null here, so both give the default order on the code
		// column.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = WeaponTypeColumns.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		return qb.query(db, // The database to query
				projection, // The columns to return from the query
				selection, // The columns for the where clause
				selectionArgs, // The values for the where clause
				null, // don't group the rows
				null, // don't filter by row groups
				orderBy // The sort order
				);
	}

	@Override
	public int update(SQLiteDatabase db, int type, Uri uri,
			ContentValues values, String where, String[] whereArgs) {
		int count;
		if (type == UriType.WEAPON_TYPE.getCode()) {
			count = db.update(WeaponTypeManager.TABLE_NAME, values, where,
					whereArgs);
		} else if (type == UriType.WEAPON_TYPE_ID.getCode()) {
			String typeId = uri.getPathSegments().get(1);
			// With id 5, where "a0201=?" and args ["x"], this runs "_id=? AND (a0201=?)" with args
			// ["5","x"]; an empty where leaves just "_id=?".
			count = db.update(
					WeaponTypeManager.TABLE_NAME,
					values,
					WeaponTypeColumns._ID
							+ "=?"
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), prependArg(typeId, whereArgs));
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return count;
	}

	@Override
	public int delete(SQLiteDatabase db, int type, Uri uri, String where,
			String[] whereArgs) {
		int count;
		if (type == UriType.WEAPON_TYPE.getCode()) {
			count = db.delete(WeaponTypeManager.TABLE_NAME, where, whereArgs);
		} else if (type == UriType.WEAPON_TYPE_ID.getCode()) {
			String typeId = uri.getPathSegments().get(1);

			count = db.delete(
					WeaponTypeManager.TABLE_NAME,
					WeaponTypeColumns._ID
							+ "=?"
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), prependArg(typeId, whereArgs));
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return count;
	}

	/**
	 * Puts the id first because its placeholder comes first in the built clause; null args give a
	 * one-element array holding just the id.
	 */
	private static String[] prependArg(String arg, String[] args) {
		if (args == null) {
			return new String[] { arg };
		}
		String[] result = new String[args.length + 1];
		result[0] = arg;
		System.arraycopy(args, 0, result, 1, args.length);
		return result;
	}
}
