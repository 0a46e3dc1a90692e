/*
 * Saves the response's key field into AppConfig.caRandom; the empty error and failure overrides
 * skip the base handlers, so a failed request shows nothing and leaves caRandom unchanged.
 */
package com.syralor.tfb.activity.main;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class PrepareCallback extends HttpCallback
{
  final PrepareActivity activity;

  PrepareCallback(PrepareActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override public void onError()
  {
  }

  @Override public void onFailure(String resultCode, String resultTitle, String resultMessage)
  {
  }

  @Override public void onSuccess(String resultXml, Map<String, String> resultMap)
  {
    AppConfig.caRandom = resultMap.get("key");
  }
}
