/*
 * Shows the meal card recharge web page in a WebView. onCreate adds a close button to the app bar,
 * builds the logout dialog and a signed sid/uin/sign JSON object, then loads rechargeUrl. The
 * MessCard WebViewClient, ChromeClient and key listener read and write this activity's
 * package-private fields: currentUrl, progressBar, webView, container, dialog and jsonParams. A
 * cashier URL hands payment off to an account info request and then to AffirmPayActivity.
 */
package com.syralor.tfb.activity.recharge;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MessCardRechargeActivity extends BaseActivity {
    ProgressBar progressBar;
    WebView webView;
    public FrameLayout container;
    /**
     * Strips the scheme by cutting three characters past the colon of "://"; with "https" the
     * colon is at index 5, so everything from index 8 on remains.
     */
    final String hostName = AppConfig.webUrl.substring(AppConfig.webUrl.indexOf("://") + 3);
    private final String recordUrl = AppConfig.webUrl + "/park/record.shtml";
    final String rechargeUrl = AppConfig.webUrl + "/meal_card/recharge.shtml";
    /**
     * Built on creditH5Url rather than webUrl; a navigation to it opens the dialog instead of
     * loading.
     */
    final String errorUrl = AppConfig.creditH5Url + "/error.shtml";
    String currentUrl = "";
    ConfirmDialog dialog;
    JSONObject jsonParams;
    public static boolean active = false;
    private LinearLayout closeButton;

    @Override
    protected void initView() {
        progressBar = (ProgressBar) findViewById(R.id.browser_progressBar);
        progressBar.setMax(100);

        webView = (WebView) findViewById(R.id.browser_webView);

        //去除滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        final WebSettings settings = webView.getSettings();
        //设置字符编码
        settings.setDefaultTextEncodingName("GBK");
        //开启Js脚本
        settings.setJavaScriptEnabled(true);
        //设置加载模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        CookieSyncManager.createInstance(MessCardRechargeActivity.this);
        CookieManager.getInstance().setAcceptCookie(true);

        webView.setWebViewClient(new MessCardWebViewClient(MessCardRechargeActivity.this));
        webView.setWebChromeClient(new MessCardChromeClient(MessCardRechargeActivity.this));

        webView.setOnKeyListener(new MessCardKeyListener(MessCardRechargeActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;

        // actionBar comes from BaseActivity; its custom view is cast to RelativeLayout so that the
        // RIGHT_OF rule below takes effect.
        RelativeLayout appBar = (RelativeLayout) actionBar.getCustomView();
        closeButton = new LinearLayout(this);
        closeButton.setOrientation(LinearLayout.HORIZONTAL);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setOnClickListener(this);
        closeButton.setBackgroundResource(R.drawable.button_selector);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.close_icon);
        closeButton.addView(imageView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.actionBar_finishButton);
        appBar.addView(closeButton, layoutParams);

        setContentView(R.layout.activity_browser);

        container = (FrameLayout) findViewById(R.id.browser_container);

        setTitleText(getString(R.string.recharge_meal_card));

        // MessCardWebViewClient shows this dialog when it intercepts errorUrl; closing it leads to
        // logout through the dismiss listener.
        dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.deposit_mess_card_msg));
        dialog.setCancelButton(getString(R.string.close_text), new MessCardDialogCloseListener(this));
        dialog.setOnDismissListener(new MessCardDialogDismissListener(this));

        jsonParams = new JSONObject();
        try {
            jsonParams.put("sid", AppConfig.accessToken);
            jsonParams.put("uin", AppConfig.userId);
            // sign is a HashUtil digest over sid, uin and desKey, so desKey itself is never put
            // into the JSON that is handed to the page.
            jsonParams.put("sign", HashUtil.digest("sid=" + AppConfig.accessToken + "&uin=" + AppConfig.userId + "&key=" + AppConfig.desKey));
        } catch (JSONException e) {
            // On a JSON failure, jsonParams keeps only the keys added before it, and pages still
            // receive that partial object through init().
            e.printStackTrace();
        }

        // webView is assigned only in initView, so this load depends on initView having run before
        // this point.
        webView.loadUrl(rechargeUrl);
    }

    @Override
    protected void onViewClick(View v) {
        // Only the close button is handled here; it detaches the WebView from its container before
        // finishing, as the back key does on the recharge page.
        if (v.equals(closeButton)) {
            container.removeView(webView);
            finish();
        }
    }
}
