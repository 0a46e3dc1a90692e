package com.syralor.tfb.activity.installment;

import android.os.Bundle;
import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;

/**
 * Screen with no view bindings and no click handling; everything it shows comes from the
 * OrderListFragment that lyfq_order_list_activity holds.
 */
public class OrderListActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.installment_order_title));
        setStatusBarColor(this, R.color.color_login_toolbar_1);
        setContentView(R.layout.lyfq_order_list_activity);
    }

    @Override
    protected void onViewClick(View v) {

    }
}
