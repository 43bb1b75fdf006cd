package com.fentetro.nastarecipe.api;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs an api call on an io thread and hands its result to the callback on the main thread
 */
public class RxApiCallHelper {

  /**
   * The caller owns the returned Subscription. Unsubscribing it drops an answer still to come, so
   * the callback no longer runs. Errors go to onFailed.
   */
  public static <T> Subscription call(Observable<T> observable, final RxApiCallback<T> callback) {
    return observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<T>() {
          @Override
          public void call(T t) {
            callback.onSuccess(t);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            callback.onFailed(throwable);
          }
        });
  }
}
