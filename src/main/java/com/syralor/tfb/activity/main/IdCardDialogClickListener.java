/*
 * Closes the given ConfirmDialog, then starts AuthenticateIdCardActivity from the fragment, with
 * the fragment's activity as the Intent's context, so the user moves straight on to ID card
 * authentication.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.view.View;

import com.syralor.tfb.activity.account.AuthenticateIdCardActivity;
import com.syralor.tfb.view.ConfirmDialog;

class IdCardDialogClickListener implements View.OnClickListener
{

  IdCardDialogClickListener(HomeFragment fragment, ConfirmDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
    fragment.startActivity(new Intent(fragment.getActivity(), AuthenticateIdCardActivity.class));
  }

  final HomeFragment fragment;
  final ConfirmDialog dialog;
}
