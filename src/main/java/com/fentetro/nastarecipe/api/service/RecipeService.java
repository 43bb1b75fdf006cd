package com.fentetro.nastarecipe.api.service;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Recipe service calls
 */
public interface RecipeService {

  /**
   * @param type   : recipe set to fetch
   * @param lastId : only recipes with a higher id are returned
   */
  @GET("recipes")
  Observable<JsonObject> getRecipe(@Query("type") String type, @Query("last_id") String lastId);
}
