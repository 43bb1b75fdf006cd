/*
 * Launcher activity that puts the recipe list fragment straight into the window's content area.
 */
package com.fentetro.nastarecipe.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fentetro.nastarecipe.fragment.AllRecipeFragment;

/**
 * Launcher: shows the recipe list
 */
public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On recreation the fragment manager restores the fragment it already holds, so a new one is
    // made only on a fresh start.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, AllRecipeFragment.newInstance())
          .commit();
    }
  }
}
