/*
 * Serves insert, query, update and delete for the weapon table "a03". Its rows hold a name, an
 * image URL, a country code, a weapon type code, a web URL and a details id. The code argument is
 * compared with UriType's WEAPON and WEAPON_ID values, and query also accepts LIVE_FOLDER_WEAPON.
 * The id form restricts the operation to the _id in the second URI path segment, and any other
 * code throws IllegalArgumentException. Insert rejects rows that lack any of four required columns
 * and defaults the image URL to an empty string.
 */
package com.dalvitec.military.provider.impl;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dalvitec.military.provider.AbsManager;
import com.dalvitec.military.provider.UriType;

import java.util.HashMap;

public class WeaponManager implements AbsManager {

    public static final String TABLE_NAME = "a03";
    /**
     * DETAILS_ID is an INTEGER column; the rest, apart from _id, are TEXT.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
	    + "_id INTEGER PRIMARY KEY,"
	    + WeaponColumns.NAME + " TEXT,"
	    + WeaponColumns.IMAG_URL + " TEXT,"
	    + WeaponColumns.COUNTRY_CODE + " TEXT,"
	    + WeaponColumns.WEAPON_TYPE_CODE + " TEXT,"
	    + WeaponColumns.HTTP_URL + " TEXT,"
	    + WeaponColumns.DETAILS_ID + " INTEGER"
	    + ");";
    
    /**
     * Maps _id and the six weapon columns to themselves. A null projection selects all seven, and
     * SQLiteQueryBuilder rejects any other name.
     */
    private static HashMap<String, String> mProjectionMap;
    /**
     * Live-folder queries see only _id and the weapon name, aliased as "name".
     */
    private static HashMap<String, String> mLiveFolderProjectionMap;

    static {
	mProjectionMap = new HashMap<String, String>();
	mProjectionMap.put(WeaponColumns._ID, WeaponColumns._ID);
	mProjectionMap.put(WeaponColumns.NAME, WeaponColumns.NAME);
	mProjectionMap.put(WeaponColumns.IMAG_URL, WeaponColumns.IMAG_URL);
	mProjectionMap.put(WeaponColumns.COUNTRY_CODE, WeaponColumns.COUNTRY_CODE);
	mProjectionMap.put(WeaponColumns.WEAPON_TYPE_CODE, WeaponColumns.WEAPON_TYPE_CODE);
	mProjectionMap.put(WeaponColumns.HTTP_URL, WeaponColumns.HTTP_URL);
	mProjectionMap.put(WeaponColumns.DETAILS_ID, WeaponColumns.DETAILS_ID);
	
	mLiveFolderProjectionMap = new HashMap<String, String>();
	mLiveFolderProjectionMap.put(WeaponColumns._ID, WeaponColumns._ID + " AS "
		+ WeaponColumns._ID);
	mLiveFolderProjectionMap.put("name", WeaponColumns.NAME + " AS name");
    }
    
    /**
     * Column names append "01" to "06" to the table name, so NAME is "a0301" and DETAILS_ID is
     * "a0306".
     */
    public static final class WeaponColumns implements BaseColumns {
	private WeaponColumns() {
	}

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.galbemex.militarynews.provider.DataProvider/"
		+ TABLE_NAME);
	
	/**
	 * The MIME type of {@link #CONTENT_URI} providing a directory of weapons.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dalvitec.military."
		+ TABLE_NAME;

	/**
	 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single weapon.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.dalvitec.military."
		+ TABLE_NAME;

	/**
	 * name
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String NAME = TABLE_NAME + "01";

	/**
	 * image url
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String IMAG_URL = TABLE_NAME + "02";

	/**
	 * 
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String COUNTRY_CODE = TABLE_NAME + "03";
	/**
	 * 
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String WEAPON_TYPE_CODE = TABLE_NAME + "04";
	/**
	 * 
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String HTTP_URL = TABLE_NAME + "05";
	
	/**
	 * 
	 * <P>
	 * Type: INTEGER
	 * </P>
	 */
	public static final String DETAILS_ID = TABLE_NAME + "06";

	/**
	 * The default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = NAME + " ASC";
    }

    @Override
    public int update(SQLiteDatabase db, int code, Uri uri, ContentValues values, String where, String[] args) {
	int count;
	if (code == UriType.WEAPON.getCode()) {
	    count = db.update(TABLE_NAME, values, where, args);
	} else if (code == UriType.WEAPON_ID.getCode()) {
	    // With path "a03/42" the id is "42". The escaped form gives _id='42', followed by AND
	    // (where) when the caller gives a non-empty where.
	    String weaponId = uri.getPathSegments().get(1);
	    count = db.update(TABLE_NAME, values, WeaponColumns._ID + "=" + DatabaseUtils.sqlEscapeString(weaponId)
		    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), args);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	return count;
    }

    @Override
    public int delete(SQLiteDatabase db, int code, Uri uri, String where, String[] args) {
	int count;
	// A null where with the collection code deletes all rows of the table.
	if (code == UriType.WEAPON.getCode()) {
	    count = db.delete(TABLE_NAME, where, args);
	} else if (code == UriType.WEAPON_ID.getCode()) {
	    String weaponId = uri.getPathSegments().get(1);
	    count = db.delete(TABLE_NAME, WeaponColumns._ID + "=" + DatabaseUtils.sqlEscapeString(weaponId)
		    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), args);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	return count;
    }

    @Override
    public Uri insert(SQLiteDatabase db, int code, Uri uri, ContentValues values) {
	if (code != UriType.WEAPON.getCode()) {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	// Copying keeps the empty-string default below out of the caller's values; a null argument
	// becomes an empty set and fails the name check.
	ContentValues initialValues;
	if (values != null) {
	    initialValues = new ContentValues(values);
	} else {
	    initialValues = new ContentValues();
	}

	// Name, web URL, country code and weapon type code are required and checked in that order; the
	// first missing one throws SQLException.
	if (initialValues.containsKey(WeaponColumns.NAME) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", name should be point.");
	}
	if (initialValues.containsKey(WeaponColumns.HTTP_URL) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", http url should be point.");
	}
	if (initialValues.containsKey(WeaponColumns.COUNTRY_CODE) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", country code should be point.");
	}
	if (initialValues.containsKey(WeaponColumns.WEAPON_TYPE_CODE) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", weapon type code should be point.");
	}
	if (initialValues.containsKey(WeaponColumns.IMAG_URL) == false) {
	    initialValues.put(WeaponColumns.IMAG_URL, "");
	}
	
	// DETAILS_ID is the column SQLiteDatabase.insert would fill with NULL for an empty value set.
	// Because it is not defaulted, a weapon inserted without it has a NULL details id.
	long rowId = db.insert(TABLE_NAME, WeaponColumns.DETAILS_ID, initialValues);

	// insert returns -1 on error, so only a positive id produces a URI like CONTENT_URI/3.
	if (rowId > 0) {
	    return ContentUris.withAppendedId(WeaponColumns.CONTENT_URI, rowId);
	}

	throw new SQLException("Failed to insert row into " + uri);

    }

    @Override
    public Cursor query(SQLiteDatabase db, int code, Uri uri, String[] projection, String selection,
	    String[] selectionArgs, String sortOrder) {
	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	qb.setTables(TABLE_NAME);

	if (code == UriType.WEAPON.getCode()) {
	    qb.setProjectionMap(mProjectionMap);
	} else if (code == UriType.WEAPON_ID.getCode()) {
	    qb.setProjectionMap(mProjectionMap);
	    // This filter lives in the builder's WHERE and is ANDed with the caller's selection.
	    qb.appendWhere(WeaponColumns._ID + "=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)));
	} else if (code == UriType.LIVE_FOLDER_WEAPON.getCode()) {
	    qb.setProjectionMap(mLiveFolderProjectionMap);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	// If no sort order is specified use the default
	String orderBy;
	// Without a sort order, weapons are listed by name ascending.
	if (TextUtils.isEmpty(sortOrder)) {
	    orderBy = WeaponColumns.DEFAULT_SORT_ORDER;
	} else {
	    orderBy = sortOrder;
	}

	// Group-by and having stay null, so each matching row is returned as it is.
	return qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
    }
}
