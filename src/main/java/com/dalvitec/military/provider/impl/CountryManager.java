/*
 * Serves insert, query, update and delete for the country table "a01", whose columns are _id, a
 * name and a code. Each method tests the code argument against UriType values. The collection code
 * acts on the rows picked by the caller's where clause, and the id code also restricts the
 * operation to the _id taken from the second URI path segment. query also accepts a live-folder
 * code, and any other code throws IllegalArgumentException. The static projection maps fix which
 * column names a query may ask for.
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

public class CountryManager implements AbsManager {

    public static final String TABLE_NAME = "a01";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
	    + "_id INTEGER PRIMARY KEY,"
	    + CountryColumns.NAME + " TEXT,"
	    + CountryColumns.CODE + " TEXT"
	    + ");";
    
    /**
     * Maps each requestable column to itself; SQLiteQueryBuilder uses it to expand a null
     * projection to all three columns and rejects any name that is not in it.
     */
    private static HashMap<String, String> mProjectionMap;
    /**
     * Used for the live-folder query code; it exposes only _id and the name column under the alias
     * "name".
     */
    private static HashMap<String, String> mLiveFolderProjectionMap;

    static {
	mProjectionMap = new HashMap<String, String>();
	mProjectionMap.put(CountryColumns._ID, CountryColumns._ID);
	mProjectionMap.put(CountryColumns.NAME, CountryColumns.NAME);
	mProjectionMap.put(CountryColumns.CODE, CountryColumns.CODE);
	
	mLiveFolderProjectionMap = new HashMap<String, String>();
	mLiveFolderProjectionMap.put(CountryColumns._ID, CountryColumns._ID + " AS "
		+ CountryColumns._ID);
	mLiveFolderProjectionMap.put("name", CountryColumns.NAME + " AS name");
    }
    
    /**
     * Column names are the table name plus a two-digit suffix, so NAME is "a0101" and CODE is
     * "a0102".
     */
    public static final class CountryColumns implements BaseColumns {
	private CountryColumns() {
	}

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.galbemex.militarynews.provider.DataProvider/"
		+ TABLE_NAME);
	
	/**
	 * The MIME type of {@link #CONTENT_URI} providing a directory of countries.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dalvitec.military."
		+ TABLE_NAME;

	/**
	 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single country.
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
	 * code
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String CODE = TABLE_NAME + "02";

	/**
	 * The default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = CODE + " ASC";
    }

    @Override
    public int update(SQLiteDatabase db, int code, Uri uri, ContentValues values, String where, String[] args) {
	int count;
	if (code == UriType.COUNTRY.getCode()) {
	    count = db.update(TABLE_NAME, values, where, args);
	} else if (code == UriType.COUNTRY_ID.getCode()) {
	    // For a URI whose path is "a01/5" the segments are ["a01", "5"], so the id is "5".
	    // Escaped, it gives _id='5', and a caller where of "x=1" turns this into _id='5' AND
	    // (x=1).
	    String countryId = uri.getPathSegments().get(1);
	    count = db.update(TABLE_NAME, values, CountryColumns._ID + "=" + DatabaseUtils.sqlEscapeString(countryId)
		    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), args);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	return count;
    }

    @Override
    public int delete(SQLiteDatabase db, int code, Uri uri, String where, String[] args) {
	int count;
	if (code == UriType.COUNTRY.getCode()) {
	    count = db.delete(TABLE_NAME, where, args);
	} else if (code == UriType.COUNTRY_ID.getCode()) {
	    String countryId = uri.getPathSegments().get(1);
	    count = db.delete(TABLE_NAME, CountryColumns._ID + "=" + DatabaseUtils.sqlEscapeString(countryId)
		    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), args);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	return count;
    }

    @Override
    public Uri insert(SQLiteDatabase db, int code, Uri uri, ContentValues values) {
	if (code != UriType.COUNTRY.getCode()) {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	// Copies the caller's values; a null argument becomes an empty set, which then fails the code
	// check.
	ContentValues initialValues;
	if (values != null) {
	    initialValues = new ContentValues(values);
	} else {
	    initialValues = new ContentValues();
	}

	// Both code and name must be present, and a key put with a null value still counts as present.
	// If either is missing, SQLException is thrown before the database is touched.
	if (initialValues.containsKey(CountryColumns.CODE) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", code should be point.");
	}

	if (initialValues.containsKey(CountryColumns.NAME) == false) {
	    throw new SQLException("Failed to insert row into " + uri + ", name should be point.");
	}
	
	long rowId = db.insert(TABLE_NAME, null, initialValues);

	// SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a content URI
	// such as CONTENT_URI/12.
	if (rowId > 0) {
	    return ContentUris.withAppendedId(CountryColumns.CONTENT_URI, rowId);
	}

	throw new SQLException("Failed to insert row into " + uri);

    }

    @Override
    public Cursor query(SQLiteDatabase db, int code, Uri uri, String[] projection, String selection,
	    String[] selectionArgs, String sortOrder) {
	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	qb.setTables(TABLE_NAME);

	if (code == UriType.COUNTRY.getCode()) {
	    qb.setProjectionMap(mProjectionMap);
	} else if (code == UriType.COUNTRY_ID.getCode()) {
	    qb.setProjectionMap(mProjectionMap);
	    // The _id filter is added inside the builder, so it is ANDed with any selection the caller
	    // passes.
	    qb.appendWhere(CountryColumns._ID + "=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)));
	} else if (code == UriType.LIVE_FOLDER_COUNTRY.getCode()) {
	    qb.setProjectionMap(mLiveFolderProjectionMap);
	} else {
	    throw new IllegalArgumentException("Unknown URI " + uri);
	}

	// If no sort order is specified use the default
	String orderBy;
	// Without an explicit order, rows come back sorted by country code ascending.
	if (TextUtils.isEmpty(sortOrder)) {
	    orderBy = CountryColumns.DEFAULT_SORT_ORDER;
	} else {
	    orderBy = sortOrder;
	}

	return qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
    }
}
