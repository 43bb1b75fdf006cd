/*
 * Process-wide holder of one data-change listener: setting a listener replaces the previous one,
 * and notifyData calls the current listener if there is one.
 */
package com.fentetro.nastarecipe.listener;

/**
 * Passes data change notices to the listening fragment
 */
public class UpdateDataHelper {

  private static final UpdateDataHelper sInstance = new UpdateDataHelper();

  private OnUpdateFragmentListener mOnUpdateFragmentListener;

  public static UpdateDataHelper getInstance() {
    return sInstance;
  }

  public void setOnUpdateFragmentListener(OnUpdateFragmentListener onUpdateFragmentListener) {
    // Keeps only one listener, and passing null stops the notices.
    mOnUpdateFragmentListener = onUpdateFragmentListener;
  }

  public void notifyData() {
    // With no listener set, the notice is dropped.
    if (mOnUpdateFragmentListener != null) {
      mOnUpdateFragmentListener.onUpdateData();
    }
  }
}
