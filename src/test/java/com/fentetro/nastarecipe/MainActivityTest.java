/*
 * Checks that MainActivity starts with an action bar and that its single list fragment, placed in
 * android.R.id.content, fills the whole content area.
 */
package com.fentetro.nastarecipe;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.fragment.AllRecipeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

  @Test
  public void startsWithActionBarAndRecipeListFillingTheWindow() {
    store(recipe(1, "Labskaus", 0));
    MainActivity activity = launch();

    assertTrue(activity.getSupportActionBar().isShowing());
    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    assertTrue(fragment instanceof AllRecipeFragment);
    View content = activity.findViewById(android.R.id.content);
    // A height above 0 proves layout has happened, so the size comparisons below are not simply 0
    // equal to 0.
    assertTrue(content.getHeight() > 0);
    assertEquals(content.getWidth(), fragment.getView().getWidth());
    assertEquals(content.getHeight(), fragment.getView().getHeight());
  }
}
