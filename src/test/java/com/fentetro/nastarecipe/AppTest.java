/*
 * Shared base for the Robolectric tests of the app. Before each test it starts RecipeServer at the
 * base_url address. It also offers helpers to build and store recipes, launch MainActivity, run
 * queued main-thread work, wait for an api call, trigger a pull to refresh, and read the cards the
 * list shows. Tests store rows first and launch afterwards, and awaitCall uses the progress dialog
 * to tell when a call has ended.
 */
package com.fentetro.nastarecipe;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.database.TableRecipe;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import recipeservice.RecipeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the stub recipe server, the app started as MainActivity, and
 * reading the list that it shows
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @Before
  public void startServer() throws Exception {
    // Uses the same address as ApiFactory, so the app's calls reach this server.
    RecipeServer.start(app().getString(R.string.base_url));
  }

  protected static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Derives every text field from the name, so assertions can expect values such as "author of
   * Labskaus"; the timestamp is left for store to set.
   */
  protected static ModelRecipe recipe(int id, String name, int aimer) {
    ModelRecipe recipe = new ModelRecipe();
    recipe.setId(id);
    recipe.setName(name);
    recipe.setIngredients("ingredients of " + name);
    recipe.setPreparation("preparation of " + name);
    recipe.setTime("10 min");
    recipe.setCost("Low");
    recipe.setDifficulty("Easy");
    recipe.setImage(name + ".jpg");
    recipe.setAuthor("author of " + name);
    recipe.setAimer(aimer);
    return recipe;
  }

  protected static void store(ModelRecipe... recipes) {
    // Stores all the recipes as one list with timestamp 1000, and TableRecipeTest shows that a
    // list containing a broken recipe stores none of them.
    TableRecipe.getInstance(app()).insert(new ArrayList<>(Arrays.asList(recipes)), 1000L);
  }

  protected static MainActivity launch() {
    // setup drives the activity through create, start and resume and makes it visible.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs whatever the start posted to the main looper.
    idle();
    return activity;
  }

  protected static void idle() {
    // Robolectric's paused looper does not run posted tasks by itself; idle runs all the tasks
    // that are due now.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Lets the main thread run until the progress dialog is gone, the api call having answered
   */
  protected static void awaitCall() throws InterruptedException {
    // If no dialog was ever shown, the loop does not run and only the final idle pass happens.
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Waits up to 400 × 25 ms, about 10 seconds. It sleeps so the io thread can answer and idles
    // so the main-thread callback that hides the dialog can run.
    for (int i = 0; i < 400 && dialog != null && dialog.isShowing(); i++) {
      Thread.sleep(25);
      idle();
    }
    // One more pass runs the work queued after the dialog closed.
    idle();
  }

  /**
   * Pulls the list down to refresh, as the swipe gesture does
   */
  protected static SwipeRefreshLayout refresh(Activity activity) {
    SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh);
    swipe.setRefreshing(true);
    // setRefreshing(true) only shows the spinner, while a real swipe also calls the listener.
    // SwipeRefreshLayout keeps that listener in the private field mListener and has no public
    // trigger, so it is read by reflection.
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    return swipe;
  }

  protected static View card(Activity activity, int position) {
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvRecipeList);
    // Only cards that are laid out have a holder, so only positions on screen can be passed.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  protected static List<String> shownNames(Activity activity) {
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvRecipeList);
    List<String> names = new ArrayList<>();
    // A hidden list counts as showing nothing, which is how the empty-panel checks read "no
    // cards".
    if (list.getVisibility() == View.VISIBLE) {
      // Reads the attached children in layout order, so only the cards currently on screen are
      // listed.
      for (int i = 0; i < list.getChildCount(); i++) {
        names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
      }
    }
    return names;
  }
}
