/*
 * Holds shared strings: the recipe type, the table name and the preference keys used elsewhere.
 */
package com.fentetro.nastarecipe.constant;

/**
 * Constant values
 */

public class Constants {

  public static final String RECIPE_TYPE ="german_hamburg";

  public static final String DEV_ID="videoglobalhub";

  /**
   * Every SQL statement in TableRecipe names this table.
   */
  public static final String TABLE_NAME="german_hamburg";

  public static final String KEY_LAST_UPDATE_TIME = "last_update_time";

  public static final String KEY_ENABLE_NOTIFICATION = "enable_notification";

}
