/*
 * Opens the recipe SQLite database and creates the recipe table the first time the database is
 * created.
 */
package com.fentetro.nastarecipe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class to manage sqlite Database
 */

public class DatabaseHelper extends SQLiteOpenHelper {

  //Database name
  private static final String databaseName = "db_recipe";

  /**
   * @param context
   * : application context
   */
  public DatabaseHelper(Context context) {
    // At version 3, raising this number makes SQLiteOpenHelper call onUpgrade, which here leaves
    // the schema as it is.
    super(context, databaseName, null, 3);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    // CREATE_TABLE uses IF NOT EXISTS, so it does nothing if the table already exists.
    sqLiteDatabase.execSQL(TableRecipe.CREATE_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
  }
}
