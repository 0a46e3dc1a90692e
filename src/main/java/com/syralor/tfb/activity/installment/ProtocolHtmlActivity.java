/*
 * Shows one agreement page in a WebView, chosen by the integer protocolType extra. It also
 * prepares a JSON params object holding channel, session token, user id, an optional listid and a
 * digest signature. Page URLs are built from AppConfig when the activity object is created. Page
 * loading, progress, the back key and the exit dialog's button and dismissal are handled by the
 * Protocol* helper classes, each given this activity.
 */
package com.syralor.tfb.activity.installment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.Logger;
import com.syralor.tfb.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHtmlActivity extends BaseActivity {
    // 进度条
    ProgressBar progressBar;
    // 网络视图
    WebView webView;
    // 贷款合同
    private final String agreementUrl = AppConfig.agreementUrl + "/agreement.shtml";
    // 个人信息
    private final String personalInfoUrl = AppConfig.agreementUrl + "/personal_info_agreement.shtml";
    // 贷款代扣
    private final String repaymentUrl = AppConfig.agreementUrl + "/repayment_agreement.shtml";
    // 服务协议
    private final String serviceUrl = AppConfig.agreementUrl + "/tianxia_agreement.shtml";
    // H5域名部分
    final String hostName = AppConfig.creditH5Url.substring(AppConfig.creditH5Url.indexOf("://") + 3);
    // 错误页面
    final String errorUrl = AppConfig.agreementUrl + "/error.shtml";
    // 当前访问URL
    String currentUrl = "";
    // 默认参数
    JSONObject params;
    // 退出提示框
    ConfirmDialog exitDialog;

    @Override
    protected void initView() {
        progressBar = (ProgressBar) findViewById(R.id.html_progress_bar);
        progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.html_web_view);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as GBK.
        settings.setDefaultTextEncodingName("GBK");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        webView.setWebChromeClient(new ProtocolWebChromeClient(this));
        webView.setOnKeyListener(new ProtocolBackKeyListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_html);
        // Types 1 and 4 share the 授权书 title but load different pages. A value of 0, a missing
        // extra or any other number loads nothing and sets no title.
        int type = getIntent().getIntExtra("protocolType", 0);
        if (type == 1) {
            setTitleText("授权书");
            webView.loadUrl(personalInfoUrl);
        } else if (type == 2) {
            setTitleText("服务协议");
            webView.loadUrl(serviceUrl);
        } else if (type == 3) {
            setTitleText("借款合同");
            webView.loadUrl(agreementUrl);
        } else if (type == 4) {
            setTitleText("授权书");
            webView.loadUrl(repaymentUrl);
        }
        String listId = getIntent().getStringExtra("listid");
        exitDialog = new ConfirmDialog(this);
        exitDialog.setMessage(getString(R.string.protocol_html_exit));
        exitDialog.setCancelButton(getString(R.string.protocol_html_button), new ProtocolAgreeClickListener(this));
        exitDialog.setOnDismissListener(new ProtocolDismissListener(this));

        // Fields are put in sorted key order. The signed string lists the same pairs in that order
        // (channel, listid, sid, userid) joined by &, with key=desKey appended last before
        // HashUtil.digest.
        params = new JSONObject();
        // 总帐流水
        try {
            // listid joins the params only when the extra was given.
            if (listId != null) {
                params.put("listid", listId);
            }
            // 渠道标识
            params.put("channel", "2");
            // 用户SID
            params.put("sid", AppConfig.accessToken);
            // 用户参数
            params.put("userid", AppConfig.userId);
            // 数据签名
            params.put("sign", HashUtil.digest("channel=2&listid=" + listId
                    + "&sid=" + AppConfig.accessToken
                    + "&userid=" + AppConfig.userId
                    + "&key=" + AppConfig.desKey));

            Logger.error("TAG", "uin:" + AppConfig.userId + "&listid:" + listId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

}
