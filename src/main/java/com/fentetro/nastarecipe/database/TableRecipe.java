package com.fentetro.nastarecipe.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.constant.Constants;
import com.fentetro.nastarecipe.utils.CursorUtils;

import java.util.ArrayList;

/**
 * Manage Recipe table and it's operations
 */

public class TableRecipe {
  /**
   * Integer primary key, so it aliases the rowid and a repeated id replaces the old row under
   * INSERT OR REPLACE.
   */
  public static final String COL_ID             = "_id";
  public static final String COL_NAME           = "name";
  public static final String COL_INGREDIENTS    = "ingredients";
  public static final String COL_PREPARATION    = "preparation";
  public static final String COL_TIME           = "time";
  public static final String COL_COST           = "cost";
  public static final String COL_DIFFICULTY     = "difficulty";
  public static final String COL_IMAGE          = "image";
  public static final String COL_AUTHOR         = "author";
  /**
   * Favorite flag; 1 means favorite and every other value is treated as not favorite.
   */
  public static final String COL_AIMER          = "aimer";
  public static final String COL_TIMESTAMP      = "time_stamp";

  // Create table SQL query
  public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME
      + "(" + COL_ID + " INTEGER PRIMARY KEY"
      + ", " + COL_NAME + " TEXT"
      + ", " + COL_INGREDIENTS + " TEXT"
      + ", " + COL_PREPARATION + " TEXT"
      + ", " + COL_TIME + " TEXT"
      + ", " + COL_COST + " TEXT"
      + ", " + COL_DIFFICULTY + " TEXT"
      + ", " + COL_IMAGE + " TEXT"
      + ", " + COL_AUTHOR + " TEXT"
      + ", " + COL_AIMER + " INTEGER"
      + ", " + COL_TIMESTAMP + " INTEGER"
      + ")";

  // Writable database connection, closed after each operation
  private SQLiteDatabase mSqLiteDatabase;

  /**
   * Private constructor, opens a writable database
   *
   * @param context
   * : application context
   */
  private TableRecipe(Context context) {
    // Each instance opens its own connection, and almost every public method closes it, so an
    // instance is good for one operation only.
    mSqLiteDatabase = new DatabaseHelper(context).getWritableDatabase();
  }

  /**
   * To get a new instance of class
   *
   * @param context
   * : application context
   * @return : TableRecipe instance
   */
  public static synchronized TableRecipe getInstance(Context context) {
    // Returns a fresh object every call; synchronized guards nothing shared, and callers must not
    // reuse the result after a method has closed it.
    return new TableRecipe(context);
  }

  /**
   * @return insert query
   */
  private String getInsertQuery() {
    // The eleven columns in this list must match bind indexes 1 to 11 in executeInsert.
    return "INSERT OR REPLACE INTO " + Constants.TABLE_NAME + "(" + COL_ID + ", " + COL_NAME + ", "+ COL_INGREDIENTS + ", " + COL_PREPARATION
        + ", " + COL_TIME + ", " + COL_COST + ", " + COL_DIFFICULTY + ", " + COL_IMAGE + ", " + COL_AUTHOR + ", "+ COL_AIMER + ", " + COL_TIMESTAMP + ")"
        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * @return insert query that keeps the stored favorite
   */
  private String getUpdateQuery() {
    // Binds no favorite: REPLACE deletes the whole old row, so the favorite is copied from it
    // by id (?1) before that, and stays NULL for a new recipe.
    return "INSERT OR REPLACE INTO " + Constants.TABLE_NAME + "(" + COL_ID + ", " + COL_NAME + ", "+ COL_INGREDIENTS + ", " + COL_PREPARATION
        + ", " + COL_TIME + ", " + COL_COST + ", " + COL_DIFFICULTY + ", " + COL_IMAGE + ", " + COL_AUTHOR+ ", " + COL_AIMER + ", " + COL_TIMESTAMP + ")"
        + " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, (SELECT " + COL_AIMER + " FROM " + Constants.TABLE_NAME
        + " WHERE " + COL_ID + " = ?1), ?10)";
  }

  /**
   * Method to insert all recipe list
   *
   * @param recipeList
   * : list of all recipe from server
   */
  public void insert(ArrayList<ModelRecipe> recipeList, long timeStamp) {
    String sql = getInsertQuery();

    // One transaction for the whole list, so one failing row rolls back all rows in the batch.
    mSqLiteDatabase.beginTransactionNonExclusive();

    try {
      // Compiled once and reused for every row; each executeInsert rebinds all indexes.
      SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(sql);

      for (ModelRecipe modelRecipe : recipeList) {
        executeInsert(insertStatement, modelRecipe, timeStamp);
      }

      // Skipped when any row throws, so endTransaction then rolls back.
      mSqLiteDatabase.setTransactionSuccessful();
    } catch (Exception e) {
      // log for exception
      e.printStackTrace();
    } finally {
      mSqLiteDatabase.endTransaction();
      // Closes the connection even on failure; this instance cannot be used afterwards.
      mSqLiteDatabase.close();
    }
  }

  /**
   * To execute sql query
   *
   * @param insertStatement
   * : Insert query
   * @param modelRecipe
   * object
   * @return : row id of the inserted row, or -1 on error
   */
  private long executeInsert(SQLiteStatement insertStatement, ModelRecipe modelRecipe, long timeStamp) {
    insertStatement.bindLong(1, modelRecipe.getId());
    // bindString throws on null, so a recipe with any null text field makes the whole batch fail
    // and roll back.
    insertStatement.bindString(2, modelRecipe.getName());
    insertStatement.bindString(3, modelRecipe.getIngredients());
    insertStatement.bindString(4, modelRecipe.getPreparation());
    insertStatement.bindString(5, modelRecipe.getTime());
    insertStatement.bindString(6, modelRecipe.getCost());
    insertStatement.bindString(7, modelRecipe.getDifficulty());
    insertStatement.bindString(8, modelRecipe.getImage());
    insertStatement.bindString(9, modelRecipe.getAuthor());
    // Index 10 carries the favorite flag here, while executeUpdate puts the timestamp at 10.
    insertStatement.bindLong(10, modelRecipe.getAimer());
    insertStatement.bindLong(11, timeStamp);

    // Returns the new rowid, which equals the recipe id because _id aliases the rowid.
    return insertStatement.executeInsert();
  }

  /**
   * Method to insert all recipe list without favorite value
   *
   * @param recipeList
   * : list of all recipe from server
   */
  public void update(ArrayList<ModelRecipe> recipeList, long timeStamp) {
    String sql = getUpdateQuery();

    mSqLiteDatabase.beginTransactionNonExclusive();

    try {
      SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(sql);

      for (ModelRecipe modelRecipe : recipeList) {
        executeUpdate(insertStatement, modelRecipe, timeStamp);
      }

      mSqLiteDatabase.setTransactionSuccessful();
    } catch (Exception e) {
      // log for exception
      e.printStackTrace();
    } finally {
      mSqLiteDatabase.endTransaction();
      mSqLiteDatabase.close();
    }
  }

  /**
   * To execute sql query
   *
   * @param insertStatement
   * : Insert query
   * @param modelRecipe
   * object
   * @return : row id of the inserted row, or -1 on error
   */
  private long executeUpdate(SQLiteStatement insertStatement, ModelRecipe modelRecipe, long timeStamp) {
    // Binding order follows getUpdateQuery, which binds ten values and copies the favorite.
    insertStatement.bindLong(1, modelRecipe.getId());
    insertStatement.bindString(2, modelRecipe.getName());
    insertStatement.bindString(3, modelRecipe.getIngredients());
    insertStatement.bindString(4, modelRecipe.getPreparation());
    insertStatement.bindString(5, modelRecipe.getTime());
    insertStatement.bindString(6, modelRecipe.getCost());
    insertStatement.bindString(7, modelRecipe.getDifficulty());
    insertStatement.bindString(8, modelRecipe.getImage());
    insertStatement.bindString(9, modelRecipe.getAuthor());
    insertStatement.bindLong(10, timeStamp);

    return insertStatement.executeInsert();
  }

  /**
   * Method to insert single recipe object
   *
   * @param modelRecipe
   * object
   */
  public long insert(ModelRecipe modelRecipe, long timeStamp) {
    // Stays -1 when the insert fails and the exception is caught.
    long id = -1;

    String sql = getInsertQuery();

    mSqLiteDatabase.beginTransactionNonExclusive();

    try {
      SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(sql);
      id = executeInsert(insertStatement, modelRecipe, timeStamp);
      mSqLiteDatabase.setTransactionSuccessful();
    } catch (Exception e) {
      // log for exception
      e.printStackTrace();
    } finally {
      mSqLiteDatabase.endTransaction();
      mSqLiteDatabase.close();
    }
    return id;
  }

  /**
   * To get total count of recipes into database
   *
   * @return : total number of recipes present in database
   */
  public int getCount() {
    String sql = "SELECT COUNT(*) AS count FROM " + Constants.TABLE_NAME;

    // COUNT(*) always yields one row, so the else branch only runs if the cursor is null.
    Cursor cursor = mSqLiteDatabase.rawQuery(sql, null);
    int count = 0;
    if (cursor != null && cursor.moveToFirst()) {
      count = cursor.getInt(cursor.getColumnIndex("count"));
      // The connection stays open on this path; the caller must not expect getCount to close it.
      cursor.close();
    } else {
      mSqLiteDatabase.close();
    }

    return count;
  }

  /**
   * To read data from cursor use when need to read all table columns
   *
   * @param cursor
   * : Cursor object
   * @return : list of all recipes
   */
  private ArrayList<ModelRecipe> readCursor(Cursor cursor) {
    ArrayList<ModelRecipe> arrRecipes = new ArrayList<>();
    if (cursor != null) {
      ModelRecipe modelRecipe;
      // moveToNext from the starting position before the first row reads every row; an empty
      // result gives an empty list, never null.
      while (cursor.moveToNext()) {
        modelRecipe = new ModelRecipe();
        modelRecipe.setId(CursorUtils.getInt(cursor, COL_ID));
        modelRecipe.setName(CursorUtils.getString(cursor, COL_NAME));
        modelRecipe.setIngredients(CursorUtils.getString(cursor, COL_INGREDIENTS));
        modelRecipe.setPreparation(CursorUtils.getString(cursor, COL_PREPARATION));
        modelRecipe.setTime(CursorUtils.getString(cursor, COL_TIME));
        modelRecipe.setCost(CursorUtils.getString(cursor, COL_COST));
        modelRecipe.setDifficulty(CursorUtils.getString(cursor, COL_DIFFICULTY));
        modelRecipe.setImage(CursorUtils.getString(cursor, COL_IMAGE));
        modelRecipe.setAuthor(CursorUtils.getString(cursor, COL_AUTHOR));
        modelRecipe.setAimer(CursorUtils.getInt(cursor, COL_AIMER));
        modelRecipe.setTimeStamp(CursorUtils.getLong(cursor, COL_TIMESTAMP));
        arrRecipes.add(modelRecipe);
      }
      cursor.close();
    }
    return arrRecipes;
  }

  /**
   * To get all recipe list
   *
   * @return : all detailed recipe list
   */
  public ArrayList<ModelRecipe> getRecipeList() {
    // Sorted by name, as are all the list queries below.
    Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME, null, null, null, null, null, COL_NAME);
    ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
    mSqLiteDatabase.close();
    return arrRecipes;
  }

  /**
   * To get all recipe list
   * @param queryString
   * : search query
   * @return : all detailed recipe list
   */
  public ArrayList<ModelRecipe> getRecipeList(String queryString) {
    String selection = COL_NAME + " LIKE ? ";
    // Wildcards on both ends give a substring match; a % or _ inside queryString also acts as a
    // wildcard.
    String[] selectionArgs = {"%" + queryString + "%"};

    Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME, null, selection, selectionArgs, null, null, COL_NAME);

    ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
    mSqLiteDatabase.close();
    return arrRecipes;
  }

  /**
   * To get favorite recipe list
   *
   * @return : favorite recipe list
   */
  public ArrayList<ModelRecipe> getRecipeFavoriteList() {
    String selection = COL_AIMER + " = ? ";
    // Bound as text; the INTEGER column affinity still lets it match stored 1 values.
    String[] selectionArgs = {"1"};

    Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME, null, selection, selectionArgs, null, null, COL_NAME);

    ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
    mSqLiteDatabase.close();
    return arrRecipes;
  }

  /**
   * To get favorite recipe list
   * @param queryString
   * : search query
   *
   * @return : favorite recipe list
   */
  public ArrayList<ModelRecipe> getRecipeFavoriteList(String queryString) {
    String selection = COL_AIMER + " = ? " + " and " + COL_NAME + " LIKE ? ";
    String[] selectionArgs = {"1","%" + queryString + "%"};

    Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME, null, selection, selectionArgs, null, null, COL_NAME);

    ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
    mSqLiteDatabase.close();
    return arrRecipes;
  }

  /**
   * To get new Recipe list after previous update
   *
   * @param lastId
   * ; last id at time of previous update
   * @return : last updated recipe list
   */
  public ArrayList<ModelRecipe> getNewRecipeList(int lastId) {
    // Only returns rows whose id is above lastId, sorted by name rather than id.
    String selection = COL_ID + " > ? ";
    // Passed as a string, so affinity decides the comparison against the integer column.
    String[] selectionArgs = {String.valueOf(lastId)};

    Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME, null, selection, selectionArgs, null, null, COL_NAME);

    ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
    mSqLiteDatabase.close();
    return arrRecipes;
  }

  /**
   * To get new Recipe list after previous update
   * @param lastId
   * ; last id at time of previous update
   * @param queryString
   * : search query
   * @return : last updated recipe list
   */
  public ArrayList<ModelRecipe> getNewRecipeList(int lastId, String queryString) {
    String selection = COL_ID + " > ? " + " and " + COL_NAME + " LIKE ? ";
    String[] selectionArgs = {String.valueOf(lastId), "%" + queryString + "%"};

    Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME, null, selection, selectionArgs, null, null, COL_NAME);

    ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
    mSqLiteDatabase.close();
    return arrRecipes;
  }

  /**
   * To get last id of recipe which is available at database
   *
   * @return : last id from recipe table
   */
  public int getLastId() {
    // No ORDER BY, so the last row is the last in scan order, which for an integer primary key
    // table is the highest id.
    Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME, null, null, null, null, null, null);
    // Returns 0 for an empty table, so the server is asked for everything from id 0.
    int lastId = 0;
    if (cursor != null && cursor.moveToLast()) {
     lastId = CursorUtils.getInt(cursor, COL_ID);
    }
    if (cursor != null) {
      cursor.close();
    }
    mSqLiteDatabase.close();
    return lastId;
  }
}
