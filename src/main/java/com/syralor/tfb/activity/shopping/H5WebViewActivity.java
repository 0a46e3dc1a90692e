/*
 * Shows the credit mall web pages in a `WebView`. `onCreate` adds reload and close buttons to the
 * custom action bar, sets the layout, and builds a dialog that logs out when dismissed. It also
 * prepares signed auth parameters and loads the base H5 address. The helper classes in this
 * package read and write its package-private fields: the web view, progress bar, current URL,
 * dialog and auth JSON. The `webView` field must already be assigned by `initView` when the final
 * `loadUrl` runs.
 */
package com.syralor.tfb.activity.shopping;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebViewActivity extends BaseActivity {

    ProgressBar progressBar;
    WebView webView;
    JSONObject authParams;
    ConfirmDialog dialog;
    LinearLayout reloadLayout;
    private LinearLayout closeLayout;
    /**
     * Keeps everything after the first "://", so the host plus any port and path that follow.
     * `H5WebViewClient` uses it to skip page titles that contain this text.
     */
    final String host = AppConfig.creditH5Url.substring(AppConfig.creditH5Url.indexOf("://") + 3);
    /**
     * Reload always goes to this order page, not to the page currently shown.
     */
    private final String orderUrl = AppConfig.creditH5Url + "/order/my_order.shtml";
    /**
     * When the current page starts with this address, the back key closes the activity instead of
     * stepping back in the history.
     */
    final String indexUrl = AppConfig.creditH5Url + "/index.shtml";
    /**
     * A navigation to exactly this address is stopped and the dialog is shown instead.
     */
    final String errorUrl = AppConfig.creditH5Url + "/error.shtml";
    private final String productListUrl = AppConfig.creditH5Url + "/product/product_list.shtml?shop_id=";
    private final String firstShopId = "sanpower";
    private final String secondShopId = "Looyu";
    private final String thirdShopId = "MEICI";
    private final String fourthShopId = "Brookstone";

    /**
     * Starts empty and is updated by `H5WebViewClient` each time a page finishes loading.
     */
    String currentUrl = "";

    @Override
    protected void initView() {
        progressBar = (ProgressBar)findViewById(R.id.web_progress);
        // Matches the 0–100 progress values that `H5WebChromeClient` reports.
        progressBar.setMax(100);
        webView = (WebView)findViewById(R.id.web_view);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = webView.getSettings();
        // Must stay on, because auth is passed to pages by running `javascript:init(...)`.
        webSettings.setJavaScriptEnabled(true);//设置支持javascript脚本
        // Used only for pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.setWebChromeClient(new H5WebChromeClient(this));
        webView.setOnKeyListener(new H5BackKeyListener(this));
    }

    @Override
    protected void onViewClick(View view) {
        // Views are matched by identity against the two action bar buttons built in `onCreate`.
        if (view.equals(reloadLayout)) {
            webView.loadUrl(orderUrl);
            // The reload button stays hidden until `H5BackKeyListener` shows it again after a back
            // step.
            reloadLayout.setVisibility(View.INVISIBLE);
        } else if (view.equals(closeLayout)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 初始化自定义的ActionBar
         */
        RelativeLayout actionBarLayout = (RelativeLayout)actionBar.getCustomView();
        // The custom action bar view is assumed to be a `RelativeLayout`; the layout rules added
        // below depend on that.
        reloadLayout = new LinearLayout(this);
        reloadLayout.setOrientation(LinearLayout.HORIZONTAL);
        reloadLayout.setGravity(Gravity.CENTER);
        // The activity itself listens, and `onViewClick` tells this button apart from the close
        // button.
        reloadLayout.setOnClickListener(this);
        reloadLayout.setBackgroundResource(R.drawable.show_result_bg);

        ImageView ivReload = new ImageView(this);
        ivReload.setImageDrawable(getResources().getDrawable(R.mipmap.icon_reload));
        // Padding is given in dp and converted to pixels so the spacing is the same on any screen
        // density.
        ivReload.setPadding(AppUtils.dipToPx(this, 10), 0, 0, 0);
        reloadLayout.addView(ivReload);

        TextView tvReload = new TextView(this);
        tvReload.setText(R.string.reload);
        tvReload.setTextColor(getResources().getColor(R.color.white));
        tvReload.setPadding(AppUtils.dipToPx(this, 5), 0, AppUtils.dipToPx(this, 10), 0);
        reloadLayout.addView(tvReload);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pinned to the right edge of the action bar.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        actionBarLayout.addView(reloadLayout, layoutParams);

        closeLayout = new LinearLayout(this);
        closeLayout.setOrientation(LinearLayout.HORIZONTAL);
        closeLayout.setGravity(Gravity.CENTER);
        closeLayout.setOnClickListener(this);
        closeLayout.setBackgroundResource(R.drawable.show_result_bg);

        ImageView ivClose = new ImageView(this);
        ivClose.setImageResource(R.mipmap.icon_close);
        closeLayout.addView(ivClose);

        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placed to the right of the action bar's `actionBar_finishButton`.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.actionBar_finishButton);
        actionBarLayout.addView(closeLayout, layoutParams);

        setContentView(R.layout.activity_h5_web_view);
        setTitleText(getString(R.string.my_order));

        // Its single button dismisses the dialog, and `DialogDismissListener` turns that dismissal
        // into a logout.
        dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.need_access_token));
        dialog.setCancelButton(getString(R.string.confirm), new DialogClickListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));

        // The auth JSON holds sid, uin and sign. The sign is the digest of the fixed string
        // "sid=<token>&uin=<user>&key=<key>", so field order and separators must match what the
        // page checks.
        authParams = new JSONObject();
        try {
            authParams.put("sid", AppConfig.accessToken);
            authParams.put("uin", AppConfig.userId);
            String signSource = "sid=" + AppConfig.accessToken + "&uin=" + AppConfig.userId
                    + "&key=" + AppConfig.desKey;
            authParams.put("sign", HashUtil.digest(signSource));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Once this page finishes, `H5WebViewClient` injects `authParams` into it.
        webView.loadUrl(AppConfig.creditH5Url);
    }

}
