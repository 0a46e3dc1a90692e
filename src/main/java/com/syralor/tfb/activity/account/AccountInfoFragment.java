/*
 * Runs the account tab. onContentViewCreated finds the three balance TextViews and wires the rows
 * to this fragment. Every onResume posts the account-info request with a BalanceCallback that
 * holds this fragment, so the callback needs those fields set first. Row taps come back to
 * onViewClick by view id, and each id opens its own screen.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.apply.MobileRechargeActivity;
import com.syralor.tfb.activity.shopping.CreditHostActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseFragment;
import com.syralor.tfb.util.HttpClient;

/**
 * "我的" tab: account balances and the entries to the account screens.
 */
public class AccountInfoFragment extends BaseFragment {

    /**
     * Package-visible so BalanceCallback can fill them.
     */
    TextView balanceText;
    TextView drawText;
    TextView refundText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root's layout_* attributes are not resolved against a
        // container here; the fragment host attaches the view later.
        return inflater.inflate(R.layout.fragment_account_info, null);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        setTitleText(getString(R.string.account_title));

        balanceText = (TextView) contentView.findViewById(R.id.account_balance);
        drawText = (TextView) contentView.findViewById(R.id.account_draw_amount);
        refundText = (TextView) contentView.findViewById(R.id.account_refund_amount);

        // Each id wired here to this fragment has a matching case in onViewClick. A new row needs
        // both a listener and a case.
        contentView.findViewById(R.id.account_setting_row).setOnClickListener(this);
        contentView.findViewById(R.id.account_pwd_row).setOnClickListener(this);
        contentView.findViewById(R.id.account_auth_row).setOnClickListener(this);
        contentView.findViewById(R.id.account_mobile_recharge_row).setOnClickListener(this);
        View creditRow = contentView.findViewById(R.id.account_credit_row);
        // Inside CreditHostActivity this tab already sits in the shopping-credit screen.
        if (getActivity() instanceof CreditHostActivity) {
            // The hidden row gets no listener, so inside CreditHostActivity the account_credit_row
            // case in onViewClick is never reached.
            creditRow.setVisibility(View.GONE);
        } else {
            creditRow.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balances change with every payment, so they are reloaded each time the tab shows.
        HttpClient.post(getActivity(), AppConfig.accountInfoUrl, null, false, new BalanceCallback(this));
    }

    @Override
    protected void onViewClick(View v) {
        // A click from any id without a case falls through and does nothing.
        switch (v.getId()) {
            case R.id.account_setting_row:
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                break;
            case R.id.account_pwd_row:
                startActivity(new Intent(getActivity(), PwdSettingTypeSelectActivity.class));
                break;
            case R.id.account_auth_row:
                // Verified users see their real-name details, the others are sent to authenticate.
                if (AppConfig.realNameVerified) {
                    startActivity(new Intent(getActivity(), ShowAuthenticationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AuthenticateIdCardActivity.class));
                }
                break;
            case R.id.account_mobile_recharge_row:
                startActivity(new Intent(getActivity(), MobileRechargeActivity.class));
                break;
            case R.id.account_credit_row:
                // The credit row is only wired outside CreditHostActivity, so this always starts
                // the credit host from another activity.
                startActivity(new Intent(getActivity(), CreditHostActivity.class));
                break;
        }
    }
}
