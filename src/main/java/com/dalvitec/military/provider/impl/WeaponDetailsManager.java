/*
 * Serves insert, query, update and delete for the weapon details table "a04". Each row holds a
 * weapon id, an image URL, a sub type, a description and ten more text fields. Each method
 * compares the code argument with UriType's WEAPON_DETAILS and WEAPON_DETAILS_ID values, and query
 * also accepts LIVE_FOLDER_WEAPON_DETAILS. The id variant narrows the operation to the _id in the
 * second URI path segment, and unknown codes throw IllegalArgumentException. Insert checks four
 * required columns and fills the other text columns with empty strings before writing.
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

public class WeaponDetailsManager implements AbsManager {

    public static final String TABLE_NAME = "a04";
    /**
     * WEAPON_ID is the only INTEGER column besides _id; all other detail columns are TEXT.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
	    + "_id INTEGER PRIMARY KEY,"
	    + WeaponDetailsColumns.WEAPON_ID + " INTEGER,"
	    + WeaponDetailsColumns.BIG_IMG_URL + " TEXT,"
	    + WeaponDetailsColumns.SUB_TYPE + " TEXT,"
	    + WeaponDetailsColumns.DESC + " TEXT,"
	    + WeaponDetailsColumns.OVERVIEW + " TEXT,"
	    + WeaponDetailsColumns.TECH_DATA + " TEXT,"
	    + WeaponDetailsColumns.WEAPONRY + " TEXT,"
	    + WeaponDetailsColumns.DEV_COURSE + " TEXT,"
	    + WeaponDetailsColumns.EQUI_DEV + " TEXT,"
	    + WeaponDetailsColumns.SERVE_ARMY + " TEXT,"
	    + WeaponDetailsColumns.COMMENT_OF_MEDIA + " TEXT,"
	    + WeaponDetailsColumns.ENGLISH_NAME + " TEXT,"
	    + WeaponDetailsColumns.CRO + " TEXT,"
	    + WeaponDetailsColumns.COMMENT_OF_PRO + " TEXT"
	    + ");";
    
    /**
     * Maps _id and all fourteen detail columns to themselves. A null projection in query therefore
     * returns every column, and SQLiteQueryBuilder rejects any other requested name.
     */
    private static HashMap<String, String> mProjectionMap;
    /**
     * For the live-folder code, only _id and the big image URL column are exposed, with the URL
     * column aliased as "name".
     */
    private static HashMap<String, String> mLiveFolderProjectionMap;

    static {
	mProjectionMap = new HashMap<String, String>();
	mProjectionMap.put(WeaponDetailsColumns._ID, WeaponDetailsColumns._ID);
	mProjectionMap.put(WeaponDetailsColumns.WEAPON_ID, WeaponDetailsColumns.WEAPON_ID);
	mProjectionMap.put(WeaponDetailsColumns.BIG_IMG_URL, WeaponDetailsColumns.BIG_IMG_URL);
	mProjectionMap.put(WeaponDetailsColumns.SUB_TYPE, WeaponDetailsColumns.SUB_TYPE);
	mProjectionMap.put(WeaponDetailsColumns.DESC, WeaponDetailsColumns.DESC);
	mProjectionMap.put(WeaponDetailsColumns.OVERVIEW, WeaponDetailsColumns.OVERVIEW);
	mProjectionMap.put(WeaponDetailsColumns.TECH_DATA, WeaponDetailsColumns.TECH_DATA);
	mProjectionMap.put(WeaponDetailsColumns.WEAPONRY, WeaponDetailsColumns.WEAPONRY);
	mProjectionMap.put(WeaponDetailsColumns.DEV_COURSE, WeaponDetailsColumns.DEV_COURSE);
	mProjectionMap.put(WeaponDetailsColumns.EQUI_DEV, WeaponDetailsColumns.EQUI_DEV);
	mProjectionMap.put(WeaponDetailsColumns.SERVE_ARMY, WeaponDetailsColumns.SERVE_ARMY);
	mProjectionMap.put(WeaponDetailsColumns.COMMENT_OF_MEDIA, WeaponDetailsColumns.COMMENT_OF_MEDIA);
	mProjectionMap.put(WeaponDetailsColumns.ENGLISH_NAME, WeaponDetailsColumns.ENGLISH_NAME);
	mProjectionMap.put(WeaponDetailsColumns.CRO, WeaponDetailsColumns.CRO);
	mProjectionMap.put(WeaponDetailsColumns.COMMENT_OF_PRO, WeaponDetailsColumns.COMMENT_OF_PRO);
	
	
	mLiveFolderProjectionMap = new HashMap<String, String>();
	mLiveFolderProjectionMap.put(WeaponDetailsColumns._ID, WeaponDetailsColumns._ID + " AS "
		+ WeaponDetailsColumns._ID);
	mLiveFolderProjectionMap.put("name", WeaponDetailsColumns.BIG_IMG_URL + " AS name");
    }
    
    /**
     * Each column name is the table name plus a two-digit suffix from "01" to "14"; for example,
     * WEAPON_ID is "a0401" and COMMENT_OF_PRO is "a0414".
     */
    public static final class WeaponDetailsColumns implements BaseColumns {
	private WeaponDetailsColumns() {
	}

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.galbemex.militarynews.provider.DataProvider/"
		+ TABLE_NAME);
	
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dalvitec.military."
		+ TABLE_NAME;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.dalvitec.military."
		+ TABLE_NAME;

	/**
	 * 
	 * <P>
	 * Type: INTEGER
	 * </P>
	 */
	public static final String WEAPON_ID = TABLE_NAME + "01";
	public static final String BIG_IMG_URL = TABLE_NAME + "02";
	public static final String SUB_TYPE = TABLE_NAME + "03";
	public static final String DESC = TABLE_NAME + "04";
	public static final String OVERVIEW = TABLE_NAME + "05";
	public static final String TECH_DATA = TABLE_NAME + "06";
	public static final String WEAPONRY = TABLE_NAME + "07";
	public static final String DEV_COURSE = TABLE_NAME + "08";
	public static final String EQUI_DEV = TABLE_NAME + "09";
	public static final String SERVE_ARMY = TABLE_NAME + "10";
	public static final String COMMENT_OF_MEDIA = TABLE_NAME + "11";
	public static final String ENGLISH_NAME = TABLE_NAME + "12";
	public static final String CRO = TABLE_NAME + "13";
	public static final String COMMENT_OF_PRO = TABLE_NAME + "14";

	/**
	 * The default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = _ID + " ASC";
    }

    @Override
    public int update(SQLiteDatabase db, int code, Uri uri, ContentValues values, String where, String[] args) {
	int count;
	// The collection code passes the caller's where straight through, so a null where updates
	// every row.
	if (code == UriType.WEAPON_DETAILS.getCode()) {
	    count = db.update(TABLE_NAME, values, where, args);
	} else if (code == UriType.WEAPON_DETAILS_ID.getCode()) {
	    // The id is the second path segment, e.g. "7" in "a04/7". It is escaped to the literal
	    // '7', and any caller where is appended as AND (where); args bind only the placeholders in
	    // that caller clause.
	    String detailsId = uri.getPathSegments().get(1);
	    count = db.update(TABLE_NAME, values, WeaponDetailsColumns._ID + "=" + DatabaseUtils.sqlEscapeString(detailsId)
		    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), args);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	return count;
    }

    @Override
    public int delete(SQLiteDatabase db, int code, Uri uri, String where, String[] args) {
	int count;
	if (code == UriType.WEAPON_DETAILS.getCode()) {
	    // The collection code deletes whatever the caller's where matches; a null where removes
	    // every row in the table.
	    count = db.delete(TABLE_NAME, where, args);
	} else if (code == UriType.WEAPON_DETAILS_ID.getCode()) {
	    String detailsId = uri.getPathSegments().get(1);
	    count = db.delete(TABLE_NAME, WeaponDetailsColumns._ID + "=" + DatabaseUtils.sqlEscapeString(detailsId)
		    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), args);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	return count;
    }

    @Override
    public Uri insert(SQLiteDatabase db, int code, Uri uri, ContentValues values) {
	if (code != UriType.WEAPON_DETAILS.getCode()) {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	// A copy is taken because defaults are put into it below, which leaves the caller's
	// ContentValues unchanged. A null argument becomes an empty set that then fails the first
	// check.
	ContentValues initialValues;
	if (values != null) {
	    initialValues = new ContentValues(values);
	} else {
	    initialValues = new ContentValues();
	}

	// Weapon id, big image URL, sub type and description are required; if one is missing,
	// SQLException is thrown before any database access.
	if (initialValues.containsKey(WeaponDetailsColumns.WEAPON_ID) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", weapon id should be point.");
	}
	
	if (initialValues.containsKey(WeaponDetailsColumns.BIG_IMG_URL) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", big img url should be point.");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.SUB_TYPE) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", sub_type should be point.");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.DESC) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", desc code should be point.");
	}
	// The remaining ten text columns default to "" when absent, so an inserted row has no NULL in
	// them unless the caller put a null explicitly.
	if (initialValues.containsKey(WeaponDetailsColumns.OVERVIEW) == false) {
	    initialValues.put(WeaponDetailsColumns.OVERVIEW, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.WEAPONRY) == false) {
	    initialValues.put(WeaponDetailsColumns.WEAPONRY, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.TECH_DATA) == false) {
	    initialValues.put(WeaponDetailsColumns.TECH_DATA, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.EQUI_DEV) == false) {
	    initialValues.put(WeaponDetailsColumns.EQUI_DEV, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.DEV_COURSE) == false) {
	    initialValues.put(WeaponDetailsColumns.DEV_COURSE, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.SERVE_ARMY) == false) {
	    initialValues.put(WeaponDetailsColumns.SERVE_ARMY, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.COMMENT_OF_MEDIA) == false) {
	    initialValues.put(WeaponDetailsColumns.COMMENT_OF_MEDIA, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.ENGLISH_NAME) == false) {
	    initialValues.put(WeaponDetailsColumns.ENGLISH_NAME, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.CRO) == false) {
	    initialValues.put(WeaponDetailsColumns.CRO, "");
	}
	if (initialValues.containsKey(WeaponDetailsColumns.COMMENT_OF_PRO) == false) {
	    initialValues.put(WeaponDetailsColumns.COMMENT_OF_PRO, "");
	}
	
	// WEAPONRY is named as the column SQLiteDatabase.insert would set to NULL if the value set
	// were empty; a return of -1 means the insert failed.
	long rowId = db.insert(TABLE_NAME, WeaponDetailsColumns.WEAPONRY, initialValues);

	// Only a positive row id is turned into a URI, e.g. CONTENT_URI with "/15" appended; any other
	// result throws.
	if (rowId > 0) {
	    return ContentUris.withAppendedId(WeaponDetailsColumns.CONTENT_URI, rowId);
	}

	throw new SQLException("Failed to insert row into " + uri);

    }

    @Override
    public Cursor query(SQLiteDatabase db, int code, Uri uri, String[] projection, String selection,
	    String[] selectionArgs, String sortOrder) {
	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	qb.setTables(TABLE_NAME);

	if (code == UriType.WEAPON_DETAILS.getCode()) {
	    qb.setProjectionMap(mProjectionMap);
	} else if (code == UriType.WEAPON_DETAILS_ID.getCode()) {
	    qb.setProjectionMap(mProjectionMap);
	    // The _id condition is added to the builder's own WHERE, which SQLiteQueryBuilder ANDs
	    // with the caller's selection.
	    qb.appendWhere(WeaponDetailsColumns._ID + "=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)));
	} else if (code == UriType.LIVE_FOLDER_WEAPON_DETAILS.getCode()) {
	    qb.setProjectionMap(mLiveFolderProjectionMap);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	// If no sort order is specified use the default
	String orderBy;
	// An empty or null sortOrder falls back to ascending _id.
	if (TextUtils.isEmpty(sortOrder)) {
	    orderBy = WeaponDetailsColumns.DEFAULT_SORT_ORDER;
	} else {
	    orderBy = sortOrder;
	}

	// Group-by and having are not used, and the builder checks the projection names against the
	// chosen map before running the query.
	return qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
    }
}
