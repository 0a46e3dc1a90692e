/*
 * Handles the version check for LoginActivity: marks the configuration as loaded, then either
 * proceeds to login or builds an update ConfirmDialog from the download URL, version and size.
 * Whether the dialog appears, and which second button it gets, depends on cmp_result, update_flag
 * and autoLogin.
 */
package com.syralor.tfb.activity.main;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

class UpdateCheckCallback extends HttpCallback
{
  final LoginActivity activity;

  UpdateCheckCallback(LoginActivity activity, boolean autoLogin)
  {
    super();
    this.activity = activity;
    this.autoLogin = autoLogin;
  }

  @Override
  public void onError()
  {
    if (autoLogin)
    {
      super.onError();
    }
  }

  @Override
  public void onSuccess(String resultXml, Map<String, String> map)
  {
    activity.configLoaded = true;
    String cmpResult = map.get("cmp_result");
    String updateFlag = map.get("update_flag");
    // cmp_result 0 never shows a dialog; login follows only when autoLogin is set.
    if ("0".equals(cmpResult))
    {
      if (autoLogin)
      {
        activity.login();
      }
    }
    else
    {
      // Example: cmp_result 1, update_flag 2 and autoLogin true skip the dialog and log in; with
      // autoLogin false the same response shows the dialog with a next-time button.
      if ("1".equals(cmpResult) && autoLogin && "2".equals(updateFlag))
      {
        activity.login();
        return;
      }
      activity.updateUrl = map.get("download_url");
      String newVersion = map.get("app_ver");
      String appSize = map.get("app_size");
      try
      {
        if (StringUtils.isNotBlank(appSize))
        {
          // A non-numeric size throws and is only logged, leaving updateSize as it was.
          activity.updateSize = Double.parseDouble(appSize);
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      activity.dialog = new ConfirmDialog(activity);
      activity.dialog.setIconResource(R.mipmap.ic_launcher);
      activity.dialog.setTitle(activity.getString(R.string.updateNewVersion));
      String message = (new StringBuilder())
              .append(activity.getString(R.string.thisVersion))
              .append("tfb_1.7.0")
              .append("\n")
              .append(activity.getString(R.string.foundNewVersion))
              .append(newVersion).toString();
      activity.dialog.setMessage(message);
      activity.dialog.setConfirmButton(activity.getString(R.string.update), activity);
      // Flag 1 adds an exit button and makes the dialog non-cancelable; flag 2 adds a next-time
      // button; any other flag returns before show, so the built dialog stays hidden.
      if ("1".equals(updateFlag))
      {
        activity.dialog.setExtraButton(activity.getString(R.string.exit), new UpdateClickListener(this));
        activity.dialog.setCancelable(false);
      }
      else
        if ("2".equals(updateFlag))
        {
          activity.dialog.setExtraButton(activity.getString(R.string.nextTime), activity);
        } else
        {
          return;
        }
      if (!activity.dialog.isShowing())
      {
        activity.dialog.show();
      }
    }
  }

  final boolean autoLogin;
}
