package com.syralor.tfb.activity.main;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class DismissClickListener implements View.OnClickListener
{

  DismissClickListener(HomeFragment homeFragment, ConfirmDialog confirmdialog)
  {
    fragment = homeFragment;
    dialog = confirmdialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
  }

  final HomeFragment fragment;
  final ConfirmDialog dialog;
}
