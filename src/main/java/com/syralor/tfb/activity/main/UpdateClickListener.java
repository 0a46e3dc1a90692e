/*
 * Exit button of the update dialog shown for update_flag 1: closes the login activity's dialog,
 * then leaves through AppUtils.goHome.
 */
package com.syralor.tfb.activity.main;

import android.view.View;

import com.syralor.tfb.util.AppUtils;

class UpdateClickListener implements View.OnClickListener
{
  final UpdateCheckCallback callback;

  UpdateClickListener(UpdateCheckCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onClick(View view)
  {
    callback.activity.dialog.dismiss();
    AppUtils.goHome(callback.activity);
  }
}
