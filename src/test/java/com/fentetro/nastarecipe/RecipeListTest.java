/*
 * Drives the list screen. Typing into the action bar search filters the cards by name on each
 * change, an empty result shows the no-data panel, and clearing the query brings every card back.
 * Tapping a card's like button toggles the stored favorite, redraws the card and sends one
 * data-change notice.
 */
package com.fentetro.nastarecipe;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.database.TableRecipe;
import com.fentetro.nastarecipe.listener.OnUpdateFragmentListener;
import com.fentetro.nastarecipe.listener.UpdateDataHelper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The list screen: search, favorites from a card and the empty panel
 */
public class RecipeListTest extends AppTest {

  @Test
  public void searchFiltersByNameAsEachLetterIsTyped() {
    store(recipe(1, "Labskaus", 0), recipe(2, "Aalsuppe", 0), recipe(3, "Franzbroetchen", 0));
    MainActivity activity = launch();
    Toolbar actionBar = (Toolbar) activity.findViewById(R.id.action_bar);
    // The search view lives in the action bar's menu, reached through the toolbar that the
    // activity uses as its action bar.
    SearchView searchView =
        (SearchView) actionBar.getMenu().findItem(R.id.action_search).getActionView();
    View noData = activity.findViewById(R.id.llNoData);

    // setQuery with submit false acts like typing, so each call filters as the text changes.
    searchView.setQuery("S", false);
    idle();
    // "S" matches Aalsuppe and Labskaus in any case but not Franzbroetchen, and the matches stay
    // sorted by name.
    assertEquals(Arrays.asList("Aalsuppe", "Labskaus"), shownNames(activity));
    searchView.setQuery("Su", false);
    idle();
    assertEquals(Collections.singletonList("Aalsuppe"), shownNames(activity));
    // No name contains "sux", so the panel shows and the list is hidden.
    searchView.setQuery("Sux", false);
    idle();
    assertEquals(View.VISIBLE, noData.getVisibility());
    assertTrue(shownNames(activity).isEmpty());

    searchView.setQuery("", false);
    idle();
    assertEquals(View.GONE, noData.getVisibility());
    // All three cards return once the query is cleared.
    assertEquals(3, shownNames(activity).size());
  }

  @Test
  public void likeButtonTogglesTheFavoriteAndTellsListeners() {
    store(recipe(1, "Labskaus", 0));
    MainActivity activity = launch();
    // An array, so that the anonymous listener can change the count.
    final int[] notices = {0};
    // Replaces whatever listener the app had set, because the helper keeps only one.
    UpdateDataHelper.getInstance().setOnUpdateFragmentListener(new OnUpdateFragmentListener() {
      @Override
      public void onUpdateData() {
        notices[0]++;
      }
    });

    card(activity, 0).findViewById(R.id.fabLike).performClick();
    idle();
    assertEquals(1, TableRecipe.getInstance(app()).getRecipeFavoriteList().size());
    assertTrue(card(activity, 0).findViewById(R.id.fabLike).isSelected());
    // Exactly one notice for one toggle.
    assertEquals(1, notices[0]);

    card(activity, 0).findViewById(R.id.fabLike).performClick();
    idle();
    assertTrue(TableRecipe.getInstance(app()).getRecipeFavoriteList().isEmpty());
    assertFalse(card(activity, 0).findViewById(R.id.fabLike).isSelected());
  }
}
