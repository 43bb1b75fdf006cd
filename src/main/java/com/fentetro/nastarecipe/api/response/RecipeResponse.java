package com.fentetro.nastarecipe.api.response;

import java.util.List;

/**
 * Answer of the recipe service: a status ("1" on success) and the recipes
 */
public class RecipeResponse {

  private String status;
  /**
   * Gson leaves this null when the answer has no data field.
   */
  private List<ModelRecipe> data;

  public String getStatus() {
    return status;
  }

  public List<ModelRecipe> getData() {
    return data;
  }
}
