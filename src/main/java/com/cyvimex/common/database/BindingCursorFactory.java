package com.cyvimex.common.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Binds QueryBuilder's values by their own type (integer, real, text or NULL) before the cursor
 * runs; rawQuery's String[] would bind every value as text and refuse a null.
 */
public class BindingCursorFactory implements SQLiteDatabase.CursorFactory {

	private Object[] args;

	public BindingCursorFactory(Object[] args) {
		this.args = args;
	}

	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
			SQLiteQuery query) {
		for (int i = 0; i < args.length; i++) {
			DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
		}
		return new SQLiteCursor(masterQuery, editTable, query);
	}
}
