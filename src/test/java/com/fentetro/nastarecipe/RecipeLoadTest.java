/*
 * Tests loading recipes from RecipeServer. The first launch on an empty table fetches and stores
 * the recipes, and a pull to refresh asks only for ids after the highest stored one. Without a
 * network a toast appears, a stopped server leaves the no-recipe panel, and an answer arriving
 * after the screen is gone does not crash. Each test waits for the call with awaitCall and checks
 * the screen, the table and the preferences.
 */
package com.fentetro.nastarecipe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.constant.Constants;
import com.fentetro.nastarecipe.database.TableRecipe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import recipeservice.RecipeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * First load and pull to refresh from the recipe service (the stub of stubs/)
 */
public class RecipeLoadTest extends AppTest {

  /**
   * Last saved value of KEY_LAST_UPDATE_TIME, or -1 when none has been saved.
   */
  private static int lastUpdate() {
    return PreferenceManager.getDefaultSharedPreferences(app())
        .getInt(Constants.KEY_LAST_UPDATE_TIME, -1);
  }

  @Test
  public void firstLoadStoresAndListsTheRecipesOfItsTypeByName() throws Exception {
    MainActivity activity = launch();
    // The empty table starts a fetch that shows the progress dialog, which awaitCall then waits
    // on.
    assertNotNull(ShadowDialog.getLatestDialog());
    awaitCall();

    // Sorted by name, not in the server's order.
    assertEquals(Arrays.asList("Aalsuppe", "Franzbroetchen", "Labskaus", "Rote Gruetze"),
        shownNames(activity));
    assertEquals(4, TableRecipe.getInstance(app()).getCount());
    // 0 is the highest id the empty table had when the fetch started.
    assertEquals(0, lastUpdate());
  }

  @Test
  public void pullToRefreshAddsOnlyRecipesAfterTheLastId() throws Exception {
    // Local favorites: a fetch from id 0 would replace them with the server's rows
    store(recipe(1, "Labskaus", 1), recipe(2, "Franzbroetchen", 1));
    MainActivity activity = launch();
    // The two stored rows appear at once, without waiting for a call.
    assertEquals(Arrays.asList("Franzbroetchen", "Labskaus"), shownNames(activity));

    SwipeRefreshLayout swipe = refresh(activity);
    awaitCall();

    assertEquals(Arrays.asList("Aalsuppe", "Franzbroetchen", "Labskaus", "Rote Gruetze"),
        shownNames(activity));
    // Both favorites survive, so the refresh did not overwrite ids 1 and 2.
    assertEquals(2, TableRecipe.getInstance(app()).getRecipeFavoriteList().size());
    // 2 is the highest id stored before the refresh, which is the last id this request started
    // from.
    assertEquals(2, lastUpdate());
    // The spinner stops once the answer has been handled.
    assertFalse(swipe.isRefreshing());
  }

  @Test
  public void withoutNetworkRefreshSaysNoInternetAndStopsSpinning() {
    store(recipe(1, "Labskaus", 0));
    MainActivity activity = launch();
    // The network is cleared after launch, so the first screen is built normally.
    shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);

    SwipeRefreshLayout swipe = refresh(activity);

    // The toast shows at once, with no call to wait for.
    assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    assertFalse(swipe.isRefreshing());
  }

  @Test
  public void withServerDownEmptyTableShowsNoRecipePanelAndRefreshStops() throws Exception {
    // Stopped before launch, so the first load fails.
    RecipeServer.stop();
    MainActivity activity = launch();
    awaitCall();

    View noData = activity.findViewById(R.id.llNoData);
    assertEquals(View.VISIBLE, noData.getVisibility());
    assertEquals("No recipe found", ((TextView) activity.findViewById(R.id.tvNoData))
        .getText().toString());

    SwipeRefreshLayout swipe = refresh(activity);
    awaitCall();
    assertFalse(swipe.isRefreshing());
    // A failed call stores nothing.
    assertEquals(0, TableRecipe.getInstance(app()).getCount());
  }

  @Test
  public void leavingTheScreenBeforeTheAnswerDropsTheAnswer() throws Exception {
    // An array, so the handler can record the error for the check after the finally block.
    final Throwable[] crash = {null};
    // Kept so finally can restore it and later tests run with the usual handler.
    Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable throwable) {
        crash[0] = throwable;
      }
    });
    try {
      // Only create and start are run, which is enough for the fetch to begin, as the loop below
      // waits for its answer.
      ActivityController<MainActivity> controller =
          Robolectric.buildActivity(MainActivity.class).create().start();
      // Waits until the answer is queued for the main thread
      for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
        // Up to 400 × 25 ms; the loop ends as soon as the main looper has a task queued, which is
        // the answer.
        Thread.sleep(25);
      }
      // The screen is stopped and destroyed while the answer is still queued.
      controller.stop().destroy();
      // Runs the queued answer after destroy, and any exception it throws reaches the handler
      // above.
      idle();
    } finally {
      Thread.currentThread().setUncaughtExceptionHandler(handler);
    }
    // Nothing was thrown while the late answer ran.
    assertNull(crash[0]);
  }
}
