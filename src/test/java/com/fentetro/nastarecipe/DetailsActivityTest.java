/*
 * Follows a tapped card to the details screen and back. The started intent targets
 * DetailsActivity, the screen shows the stored recipe, and a like marks the recipe in the table.
 * Once the list receives the result, the recipe's card shows the favorite.
 */
package com.fentetro.nastarecipe;

import android.app.Activity;
import android.widget.TextView;

import com.fentetro.nastarecipe.activity.DetailsActivity;
import com.fentetro.nastarecipe.activity.MainActivity;
import com.fentetro.nastarecipe.database.TableRecipe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsActivityTest extends AppTest {

  @Test
  public void tappedCardOpensDetailsWhereAFavoriteIsMadeAndTheListShowsIt() {
    // Stored in this order, but the list sorts by name, so position 1 is Labskaus and position 0
    // is Aalsuppe.
    store(recipe(1, "Labskaus", 0), recipe(2, "Aalsuppe", 0));
    MainActivity activity = launch();

    card(activity, 1).performClick();
    // The card starts details for a result, and the same intent is fed back below as the returned
    // result.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(DetailsActivity.class.getName(), started.intent.getComponent().getClassName());
    // Robolectric does not start the next activity by itself, so the captured intent is launched
    // by hand.
    DetailsActivity details =
        Robolectric.buildActivity(DetailsActivity.class, started.intent).setup().get();
    assertEquals("Labskaus", details.getSupportActionBar().getTitle());
    assertEquals("ingredients of Labskaus",
        ((TextView) details.findViewById(R.id.tvIngredients)).getText().toString());
    // The author string resource adds the prefix "Author: ".
    assertEquals("Author: author of Labskaus",
        ((TextView) details.findViewById(R.id.tvAuthor)).getText().toString());
    assertFalse(details.findViewById(R.id.fabLike).isSelected());

    details.findViewById(R.id.fabLike).performClick();
    assertTrue(details.findViewById(R.id.fabLike).isSelected());
    // Id 1 is Labskaus, which is now the only favorite.
    assertEquals(1, TableRecipe.getInstance(app()).getRecipeFavoriteList().get(0).getId());
    details.finish();

    // A cancelled result with no data, as the back key gives, is enough for the card to show the
    // change.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    idle();
    assertTrue(card(activity, 1).findViewById(R.id.fabLike).isSelected());
    assertFalse(card(activity, 0).findViewById(R.id.fabLike).isSelected());
  }
}
