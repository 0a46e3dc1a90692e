/*
 * Screen offering two card-binding choices, each leading to CheckPayPwdActivity with type 1 for
 * the pay card row or type 2 for the draw card row, and with the caller's fromPage passed on. The
 * draw card route is gated on real-name verification. On either route that goes ahead, this screen
 * finishes so it is not left on the back stack.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.view.ConfirmDialog;

public class BindCardActivity extends BaseActivity {
    private RelativeLayout drawCardLayout;
    private RelativeLayout payCardLayout;

    @Override
    protected void initView() {
        this.payCardLayout = (RelativeLayout) findViewById(R.id.rl_pay_card);
        this.drawCardLayout = (RelativeLayout) findViewById(R.id.rl_draw_card);
        this.payCardLayout.setOnClickListener(this);
        this.drawCardLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        Intent intent = new Intent(this, CheckPayPwdActivity.class);
        // fromPage is copied as it is, so the value given to this screen, possibly null, reaches
        // the next one.
        intent.putExtra("fromPage", getIntent().getSerializableExtra("fromPage"));
        switch (v.getId()) {
            case R.id.rl_pay_card:
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                return;
            case R.id.rl_draw_card:
                // The draw card route continues only while AppConfig.realNameVerified is true. Otherwise a
                // two-button dialog is shown and this screen stays open.
                if (AppConfig.realNameVerified) {
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(getString(R.string.notVerifiedMsg));
                // The extra button gets BindCardDismissListener and the confirm button gets
                // AuthenticateRedirectListener; both are constructed with this activity and the
                // dialog.
                dialog.setExtraButton(getString(R.string.nextTime), new BindCardDismissListener(this, dialog));
                dialog.setConfirmButton(getString(R.string.gotoVerify), new AuthenticateRedirectListener(this, dialog));
                dialog.show();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        setTitleText(getString(R.string.title_bindFastCard));
    }
}
