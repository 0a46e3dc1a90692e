/*
 * Receives the home ad request's reply for HomeFragment. Success sets adsLoaded, then passes the
 * raw XML and parsed map to parseAdResponse; errors and failures are ignored.
 */
package com.syralor.tfb.activity.main;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class HomeAdCallback extends HttpCallback
{
  final HomeFragment fragment;

  HomeAdCallback(HomeFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  @Override public void onError() {}

  @Override public void onFailure(String resultCode, String resultTitle, String resultMessage) {}

  @Override public void onSuccess(String resultXml, Map<String, String> resultMap)
  {
    fragment.adsLoaded = true;
    fragment.parseAdResponse(resultXml, resultMap);
  }
}
