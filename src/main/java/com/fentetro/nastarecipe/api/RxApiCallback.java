package com.fentetro.nastarecipe.api;

/**
 * Result of an api call, delivered on the main thread
 */
public interface RxApiCallback<T> {

  /**
   * Runs on the main thread with the decoded body.
   */
  void onSuccess(T t);

  /**
   * Network and decoding errors arrive here.
   */
  void onFailed(Throwable throwable);
}
