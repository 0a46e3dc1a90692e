/*
 * Shows a web page chosen by the load_type extra: 1 is help, 2 is the payment agreement and 3 is
 * the quick-payment agreement. Each case sets its title and takes its URL from AppConfig.
 */
package com.syralor.tfb.activity.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;

public class WebViewActivity extends BaseActivity{

    private String url;
    private WebView webView;
    private int loadType;

    @Override
    protected void initView() {
        webView=(WebView)this.findViewById(R.id.webView);
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_view);

        loadType=this.getIntent().getIntExtra("load_type",0);
        // Any other load_type, including the default 0, leaves both the title and url unset.
        switch (loadType){
            case 1:
                this.setTitleText(this.getString(R.string.txt_title_help));
                url=AppConfig.helpUrl;
                break;
            case 2:
                this.setTitleText(this.getString(R.string.txt_title_payment_agreement));

                url=AppConfig.paymentAgreementUrl;
                break;
            case 3:
                this.setTitleText(this.getString(R.string.txt_title_quick_payment_agreement));
                url=AppConfig.quickPaymentAgreementUrl;
                break;
        }

        webView.loadUrl(url);
        // JavaScript is off, pages without a declared charset are decoded as GBK, and
        // LOAD_NO_CACHE makes the view fetch from the network instead of its cache.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("GBK");
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
    }
}
