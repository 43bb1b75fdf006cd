package com.fentetro.nastarecipe.listener;

/**
 * Told when the recipes have changed
 */
public interface OnUpdateFragmentListener {

  /**
   * Runs synchronously inside UpdateDataHelper.notifyData, on the caller's thread.
   */
  void onUpdateData();
}
