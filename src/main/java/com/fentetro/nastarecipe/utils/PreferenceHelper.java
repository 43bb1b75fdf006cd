/*
 * Writes int values into the app's default shared preferences.
 */
package com.fentetro.nastarecipe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's shared preferences
 */
public class PreferenceHelper {

  private final SharedPreferences mSharedPreferences;

  private PreferenceHelper(Context context) {
    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Returns a new helper on each call, but all helpers use the same default preferences, so a
   * write through one is seen by the others.
   */
  public static PreferenceHelper getInstance(Context context) {
    return new PreferenceHelper(context);
  }

  public void setValue(String key, int value) {
    // apply updates memory at once and writes to disk in the background, so a read straight
    // afterwards already sees the value.
    mSharedPreferences.edit().putInt(key, value).apply();
  }
}
