/*
 * Reads one value from the cursor's current row by column name, looking the index up again on each
 * call.
 */
package com.fentetro.nastarecipe.utils;

import android.database.Cursor;

/**
 * Reads a cursor's column by name
 */
public class CursorUtils {

  public static int getInt(Cursor cursor, String column) {
    // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent instead of
    // returning -1.
    return cursor.getInt(cursor.getColumnIndexOrThrow(column));
  }

  public static String getString(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  public static long getLong(Cursor cursor, String column) {
    return cursor.getLong(cursor.getColumnIndexOrThrow(column));
  }
}
