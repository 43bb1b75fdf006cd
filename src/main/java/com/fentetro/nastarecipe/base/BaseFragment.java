/*
 * Base for fragments that inflate a layout named by the subclass, bind its views with ButterKnife,
 * and show short toasts and a single modal progress dialog. onCreateView binds and onDestroyView
 * unbinds, so the bound fields are usable only between those two calls. The dialog is created on
 * its first show and reused afterwards.
 */
package com.fentetro.nastarecipe.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment that inflates its layout, binds its views and shows toasts and a progress dialog
 */
public abstract class BaseFragment extends Fragment {

  private Unbinder mUnbinder;
  private ProgressDialog mProgressDialog;

  /**
   * @return : layout of the fragment
   */
  protected abstract int getLayoutResource();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutResource(), container, false);
    // The unbinder is kept so that onDestroyView can clear the bound fields, which would otherwise
    // still point into the destroyed view.
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  protected void showToast(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  protected void showDialog() {
    if (mProgressDialog == null) {
      mProgressDialog = new ProgressDialog(getContext());
      // Not cancelable, so the back key does not close it and only hideDialog does.
      mProgressDialog.setCancelable(false);
    }
    mProgressDialog.show();
  }

  protected void hideDialog() {
    // Does nothing if the dialog was never created or is already hidden, so repeated calls are
    // harmless.
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }
}
