/*
 * Creates Retrofit implementations of service interfaces aimed at the address in the string
 * resource base_url. Responses are decoded with Gson and returned as RxJava observables.
 */
package com.fentetro.nastarecipe.api;

import android.content.Context;

import com.fentetro.nastarecipe.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the services of the recipe server, whose address is the string base_url
 */
public class ApiFactory {

  private final Context mContext;

  private ApiFactory(Context context) {
    mContext = context;
  }

  public static ApiFactory newInstance(Context context) {
    return new ApiFactory(context);
  }

  /**
   * Builds a fresh Retrofit instance on each call and reads the address again each time. Retrofit
   * requires that address to end with a slash, so that relative paths such as recipes resolve
   * beneath it.
   */
  public <T> T providesService(Class<T> service) {
    return new Retrofit.Builder()
        .baseUrl(mContext.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(service);
  }
}
