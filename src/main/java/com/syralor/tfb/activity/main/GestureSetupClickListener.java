/*
 * Closes the given ConfirmDialog, then opens the gesture editing screen through
 * GestureEditActivity.start, with the fragment's activity as the context.
 */
package com.syralor.tfb.activity.main;

import android.view.View;

import com.syralor.tfb.activity.account.gesture.GestureEditActivity;
import com.syralor.tfb.view.ConfirmDialog;

class GestureSetupClickListener implements View.OnClickListener
{

  GestureSetupClickListener(HomeFragment fragment, ConfirmDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
    GestureEditActivity.start(fragment.getActivity());
  }

  final HomeFragment fragment;
  final ConfirmDialog dialog;
}
