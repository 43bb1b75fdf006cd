/*
 * Tests TableRecipe directly. It covers a list insert read back sorted by name with its timestamp,
 * the count and the highest id, and a list insert that stores all or nothing. It also checks name
 * searches that ignore case and match any part, favorites as a flag of exactly 1, recipes after an
 * id, and single insert and update on the same id.
 */
package com.fentetro.nastarecipe;

import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.database.TableRecipe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TableRecipeTest extends AppTest {

  private static TableRecipe table() {
    return TableRecipe.getInstance(app());
  }

  /**
   * Reduces recipes to their names so whole lists can be compared in order.
   */
  private static List<String> names(List<ModelRecipe> recipes) {
    List<String> names = new ArrayList<>();
    for (ModelRecipe recipe : recipes) {
      names.add(recipe.getName());
    }
    return names;
  }

  @Test
  public void listInsertIsReadByNameCountedAndGivesTheLastId() {
    // An empty table gives 0 for both the count and the last id.
    assertEquals(0, table().getCount());
    assertEquals(0, table().getLastId());

    // Inserted out of id and name order, to show that reading sorts by name.
    store(recipe(3, "Rote Gruetze", 0), recipe(1, "Labskaus", 0), recipe(2, "Aalsuppe", 0));

    List<ModelRecipe> all = table().getRecipeList();
    assertEquals(Arrays.asList("Aalsuppe", "Labskaus", "Rote Gruetze"), names(all));
    // The store helper's timestamp of 1000 is on every row.
    assertEquals(1000L, all.get(0).getTimeStamp());
    assertEquals("author of Aalsuppe", all.get(0).getAuthor());
    assertEquals(3, table().getCount());
    // The highest id, 3, not the id inserted last, which is 2.
    assertEquals(3, table().getLastId());
  }

  @Test
  public void aListWithABrokenRecipeStoresNothing() {
    // The second recipe has no name, and the table then holds neither row, so a list insert stores
    // all or nothing.
    store(recipe(1, "Labskaus", 0), recipe(2, null, 0));
    assertEquals(0, table().getCount());
  }

  @Test
  public void searchesMatchPartOfTheNameInAnyCase() {
    store(recipe(1, "Labskaus", 1), recipe(2, "Aalsuppe", 0), recipe(3, "Suppe Hamburg", 1));

    // "SUPP" matches Aalsuppe in the middle and Suppe Hamburg at the start, but not Labskaus.
    assertEquals(Arrays.asList("Aalsuppe", "Suppe Hamburg"), names(table().getRecipeList("SUPP")));
    // Only Suppe Hamburg both matches and is a favorite.
    assertEquals(Collections.singletonList("Suppe Hamburg"),
        names(table().getRecipeFavoriteList("supp")));
    // "After id 2" leaves only id 3.
    assertEquals(Collections.singletonList("Suppe Hamburg"),
        names(table().getNewRecipeList(2, "supp")));
  }

  @Test
  public void favoritesAndRecipesAfterAnId() {
    // A flag of 2 does not make a favorite, so only the flag 1 counts.
    store(recipe(1, "Labskaus", 1), recipe(2, "Aalsuppe", 0), recipe(3, "Franzbroetchen", 2));

    assertEquals(Collections.singletonList("Labskaus"), names(table().getRecipeFavoriteList()));
    // Strictly after id 1, which gives ids 2 and 3.
    assertEquals(Arrays.asList("Aalsuppe", "Franzbroetchen"), names(table().getNewRecipeList(1)));
  }

  @Test
  public void singleInsertReplacesTheSameIdAndUpdateKeepsTheFavorite() {
    store(recipe(1, "Labskaus", 0));

    // Same id 1: the row is replaced with the new name, flag and timestamp, and the count stays 1.
    table().insert(recipe(1, "Labskaus neu", 1), 2000L);
    ModelRecipe stored = table().getRecipeList().get(0);
    assertEquals("Labskaus neu", stored.getName());
    assertEquals(1, stored.getAimer());
    assertEquals(2000L, stored.getTimeStamp());
    assertEquals(1, table().getCount());

    // update takes the new name and timestamp but keeps the stored flag 1 over the new 0.
    table().update(new ArrayList<>(Collections.singletonList(recipe(1, "Labskaus alt", 0))), 3000L);
    stored = table().getRecipeList().get(0);
    assertEquals("Labskaus alt", stored.getName());
    assertEquals(1, stored.getAimer());
    assertEquals(3000L, stored.getTimeStamp());
  }
}
