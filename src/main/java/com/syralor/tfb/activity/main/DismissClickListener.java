/*
 * Click listener that only dismisses the ConfirmDialog passed to it and takes no other action on
 * the fragment.
 */
package com.syralor.tfb.activity.main;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class DismissClickListener implements View.OnClickListener
{

  DismissClickListener(HomeFragment fragment, ConfirmDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
  }

  final HomeFragment fragment;
  final ConfirmDialog dialog;
}
