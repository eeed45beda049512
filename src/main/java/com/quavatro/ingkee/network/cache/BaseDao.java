/*
 * Table access on one SQLiteOpenHelper: subclasses name the table and convert rows to and from T;
 * selections take their values as arguments.
 */
package com.quavatro.ingkee.network.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    /**
     * Each operation asks the helper for a database, so opening and caching the database are left
     * to the helper.
     */
    protected final SQLiteOpenHelper helper;

    public BaseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public abstract T parseCursor(Cursor cursor);

    public abstract ContentValues toContentValues(T t);

    protected abstract String getTableName();

    public abstract List<T> getAll();

    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        // The cursor starts before the first row. moveToNext visits each row once, and parseCursor
        // must read only the current row without moving the cursor.
        Cursor cursor = helper.getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(parseCursor(cursor));
            }
        } finally {
            // The cursor is closed in finally, so it is closed even when parseCursor throws.
            cursor.close();
        }
        return list;
    }

    public List<T> find(String selection, String[] selectionArgs) {
        // Null columns select every column; grouping, having, ordering and limit are left unset.
        return query(null, selection, selectionArgs, null, null, null, null);
    }

    /**
     * Inserts the row, or replaces the one that holds the same unique key.
     */
    public long replace(T t) {
        // Returns the new row ID, or -1 if the write fails.
        return helper.getWritableDatabase().replace(getTableName(), null, toContentValues(t));
    }

    public int update(T t, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().update(getTableName(), toContentValues(t), whereClause, whereArgs);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(getTableName(), whereClause, whereArgs);
    }

    public int deleteAll() {
        // The where clause "1" matches every row and makes SQLite report how many rows were
        // deleted.
        return delete("1", null);
    }
}
