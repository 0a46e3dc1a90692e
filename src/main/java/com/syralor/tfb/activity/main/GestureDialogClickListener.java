/*
 * Closes the given ConfirmDialog, then opens the fragment's gesture-lock dialog only when
 * GestureSettings says gesture tips should show for the fragment's activity; otherwise the click
 * just closes the dialog.
 */
package com.syralor.tfb.activity.main;

import android.view.View;

import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.view.ConfirmDialog;

class GestureDialogClickListener implements View.OnClickListener
{

  GestureDialogClickListener(HomeFragment fragment, ConfirmDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
    if(GestureSettings.shouldShowGestureTips(fragment.getActivity()))
    {
      fragment.showGestureLockDialog();
    }
  }

  final HomeFragment fragment;
  final ConfirmDialog dialog;
}
