/*
 * Fetches the certificate CGI list for LoginActivity: onStart empties AppConfig.cookieList, and a
 * successful response refills it and, when autoLogin is set, calls activity.login(). Without
 * autoLogin, errors and failures are dropped because the base handlers run only when the flag is
 * set.
 */
package com.syralor.tfb.activity.main;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Arrays;
import java.util.Map;

class LoginCertCallback extends HttpCallback
{
  final LoginActivity activity;
  final boolean autoLogin;

  LoginCertCallback(LoginActivity activity, boolean autoLogin)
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
  public void onFailure(String resultCode, String resultTitle, String resultMessage)
  {
    if (autoLogin)
    {
      super.onFailure(resultCode, resultTitle, resultMessage);
    }
  }

  @Override
  public void onStart()
  {
    AppConfig.cookieList.clear();
  }

  @Override
  public void onSuccess(String resultXml, Map<String, String> map)
  {
    super.onSuccess(resultXml, map);
    try
    {
      // Example: cert_cgi "a|b" leaves the list as [ok, a, b]; a missing field throws here and
      // ends in the error toast.
      String[] certCgis = map.get("cert_cgi").split("\\|");
      AppConfig.cookieList.addAll(Arrays.asList(certCgis));
      AppConfig.cookieList.add(0, "ok");
      if (autoLogin)
      {
        activity.login();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      ToastUtil.show(activity, activity.getString(R.string.errorMsg));
    }
  }
}
