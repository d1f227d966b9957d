/*
 * Serves content-provider requests for one SQLite table of weapon types holding an integer id, a
 * name and a code. A caller passes an open database plus a URI match code that is compared against
 * UriType codes: the collection code covers the whole table, the item code reads the row id from
 * the URI's second path segment, and the live-folder code applies only to queries. The static
 * initializer builds the CREATE TABLE text and both projection maps once, and all instances share
 * them. Unrecognised match codes raise IllegalArgumentException.
 */
package com.galbemex.topmilitary.provider.impl;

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

    /**
     * Same string as the last path segment of CONTENT_URI.
     */
    public static final String TABLE_NAME = "a02";

    /**
     * Set by the static initializer to "CREATE TABLE a02 (_id INTEGER PRIMARY KEY,a0201 TEXT,a0202
     * TEXT);".
     */
    public static final String CREATE_SQL;

    /**
     * Maps each column a caller may request to itself; SQLiteQueryBuilder rejects requested
     * columns that are not keys of the map.
     */
    private static HashMap<String, String> mProjectionMap;

    /**
     * Exposes only id and name, renamed to the LiveFolders column names; the code column is left
     * out.
     */
    private static HashMap<String, String> mLiveFolderProjectionMap;

    /**
     * Weapon type table
     */
    public static final class WeaponTypeColumns implements BaseColumns {
        private WeaponTypeColumns() {
        }

        /**
         * insert appends the new row id to this URI to form the returned item URI.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.galbemex.militarynews.provider.DataProvider/a02");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of weapon
         * types.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dalvitec.military.a02";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * weapon type.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.dalvitec.military.a02";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = WeaponTypeColumns.CODE + " ASC";

        /**
         * Required by insert, together with CODE.
         */
        public static final String NAME = "a0201";
        /**
         * Required by insert and used as the default sort key.
         */
        public static final String CODE = "a0202";

    }

    static {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(WeaponTypeManager.TABLE_NAME);
        builder.append(" (");
        // Every column but the last carries a trailing comma, which keeps the column list valid
        // SQL.
        builder.append(WeaponTypeColumns._ID + " INTEGER PRIMARY KEY,");
        builder.append(WeaponTypeColumns.NAME + " TEXT,");
        builder.append(WeaponTypeColumns.CODE + " TEXT");
        builder.append(");");
        CREATE_SQL = builder.toString();

        mProjectionMap = new HashMap<String, String>();
        mProjectionMap.put(WeaponTypeColumns._ID, WeaponTypeColumns._ID);
        mProjectionMap.put(WeaponTypeColumns.NAME, WeaponTypeColumns.NAME);
        mProjectionMap.put(WeaponTypeColumns.CODE, WeaponTypeColumns.CODE);

        // Support for Live Folders.
        mLiveFolderProjectionMap = new HashMap<String, String>();
        // The "AS" alias makes the cursor report the LiveFolders column name while reading the
        // table's own column.
        mLiveFolderProjectionMap.put(LiveFolders._ID, WeaponTypeColumns._ID + " AS " + LiveFolders._ID);
        mLiveFolderProjectionMap.put(LiveFolders.NAME, WeaponTypeColumns.NAME + " AS " + LiveFolders.NAME);
    }

    /**
     * Returns the number of rows changed. For an item URI ending in /a02/7 with where "a0201=?",
     * the clause becomes "_id=7 AND (a0201=?)".
     */
    @Override
    public int update(SQLiteDatabase db, int uriId, Uri uri,
            ContentValues initialValues, String where, String[] whereArgs) {
        int count;
        if (uriId == UriType.WEAPON_TYPE.getCode()) {
            count = db.update(TABLE_NAME, initialValues, where, whereArgs);
        } else if (uriId == UriType.WEAPON_TYPE_ID.getCode()) {
            // The segment after the table name is the id; a non-numeric segment throws
            // NumberFormatException and a missing one throws IndexOutOfBoundsException.
            long typeId = Long.parseLong(uri.getPathSegments().get(1));
            // Wrapping the caller's clause in parentheses keeps an OR inside it from widening the
            // match beyond the one id.
            count = db.update(TABLE_NAME, initialValues, WeaponTypeColumns._ID
                    + "=" + typeId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    /**
     * Mirrors update: the collection code deletes by the caller's clause alone, the item code ANDs
     * it with the id; returns the rows removed.
     */
    @Override
    public int delete(SQLiteDatabase db, int uriId, Uri uri, String where,
            String[] whereArgs) {
        int count;
        if (uriId == UriType.WEAPON_TYPE.getCode()) {
            count = db.delete(TABLE_NAME, where, whereArgs);
        } else if (uriId == UriType.WEAPON_TYPE_ID.getCode()) {
            long typeId = Long.parseLong(uri.getPathSegments().get(1));
            count = db.delete(TABLE_NAME, WeaponTypeColumns._ID + "=" + typeId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    /**
     * Only the collection code is accepted, because an item URI already names an existing row.
     */
    @Override
    public Uri insert(SQLiteDatabase db, int uriId, Uri uri,
            ContentValues initialValues) {
        if (uriId != UriType.WEAPON_TYPE.getCode()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        if (initialValues != null) {
            // Copies the values so the checks and insert do not touch the caller's object; null
            // input becomes an empty set, which then fails the code check.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // Make sure that the fields are all set
        if (values.containsKey(WeaponTypeColumns.CODE) == false) {
            throw new SQLException("Failed to insert row into " + uri
                    + ", code should be point.");
        }

        if (values.containsKey(WeaponTypeColumns.NAME) == false) {
            throw new SQLException("Failed to insert row into " + uri
                    + ", name should be point.");
        }

        long rowId = db.insert(TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException
        // below.
        if (rowId > 0) {
            return ContentUris.withAppendedId(
                    WeaponTypeColumns.CONTENT_URI, rowId);

        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Returns a cursor over the table, limited to the projection map chosen by the match code and
     * sorted by code when no order is given.
     */
    @Override
    public Cursor query(SQLiteDatabase db, int uriId, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        if (uriId == UriType.WEAPON_TYPE.getCode()) {
            qb.setProjectionMap(mProjectionMap);
        } else if (uriId == UriType.WEAPON_TYPE_ID.getCode()) {
            // If the incoming URI is for a single row, you can build the
            // incoming
            // query to return a single row by appending the ID passed as part
            // of the
            // URI to the WHERE clause.
            qb.setProjectionMap(mProjectionMap);
            // appendWhere adds the id restriction, and the builder ANDs it with the caller's
            // selection.
            qb.appendWhere(WeaponTypeColumns._ID + "="
                    + Long.parseLong(uri.getPathSegments().get(1)));
        } else if (uriId == UriType.LIVE_FOLDER_WEAPON_TYPE.getCode()) {
            // The incoming URI is for a live folder.
            // Only return the id and the weapon type name
            qb.setProjectionMap(mLiveFolderProjectionMap);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // If no sort order is specified use the default
        String orderBy;
        // Both null and "" count as empty, so either gives "a0202 ASC".
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = WeaponTypeColumns.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        // Get the database and run the query
        return qb.query(db, projection, selection, selectionArgs, null,
                null, orderBy);
    }
}
