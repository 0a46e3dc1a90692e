/*
 * Handles the certificate query posted by GestureVerifyActivity.fetchCerts and fills the shared
 * AppConfig.cookieList. onStart empties the list, and a success fills it from the cert_cgi field
 * with "ok" placed at the front. When shouldLogin is set, a success continues into login(2, null),
 * and errors and failures go to the base HttpCallback handling.
 */
package com.syralor.tfb.activity.account.gesture;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Arrays;
import java.util.Map;

class CertResponseCallback extends HttpCallback {
    final GestureVerifyActivity activity;
    final boolean shouldLogin;

    CertResponseCallback(GestureVerifyActivity activity, boolean shouldLogin) {
        this.activity = activity;
        this.shouldLogin = shouldLogin;
    }

    @Override
    public void onError() {
        // Without shouldLogin, errors and failures pass silently.
        if (shouldLogin) super.onError();
    }

    @Override
    public void onFailure(String ret, String msg, String detail) {
        if (shouldLogin) super.onFailure(ret, msg, detail);
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> map) {
        super.onSuccess(resultXml, map);
        try {
            // A cert_cgi of "a|b" leaves the list as ["ok", "a", "b"]. A missing key throws here
            // and ends in the error toast.
            String[] certCgi = map.get("cert_cgi").split("\\|");
            AppConfig.cookieList.addAll(Arrays.asList(certCgi));
            AppConfig.cookieList.add(0, "ok");
            if (shouldLogin) {
                activity.login(2, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, activity.getString(R.string.login_response_error));
        }
    }

    @Override
    public void onStart() {
        AppConfig.cookieList.clear();
    }
}
