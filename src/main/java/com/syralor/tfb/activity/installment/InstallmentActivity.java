/*
 * Installment home screen: on each resume it posts a user-status query, and its three
 * package-visible show…State methods restyle the banner and confirm button for one status. The
 * first two also add an overflow menu button to the action bar; the instalment state does not. A
 * tap on the confirm button is routed by the shared AppConfig.installmentSteps and by
 * instalmentFlag. Unfinished steps lead to identification, and finished ones lead to either the
 * certification dialog or the order list.
 */
package com.syralor.tfb.activity.installment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.view.ConfirmDialog;

public class InstallmentActivity extends BaseActivity {
    private RelativeLayout bannerLayout;
    private Button confirmButton;
    private ImageView menuButton;
    private PopupMenu moreMenu;

    String step;
    String regState;
    String instalmentFlag;

    private void loadUserStatus() {
        // Null params sends no fields of its own; the boolean is the flag OrderListFragment passes
        // as showProgress.
        HttpClient.post(this, AppConfig.lyUserStateQueryUrl,
                null, true, new InstallmentStatusCallback(this));
    }

    final void showIncompleteState() {
        bannerLayout.setBackgroundResource(R.mipmap.banner_first);
        confirmButton.setText(R.string.installment_confirm_button_1);
        confirmButton.setOnClickListener(this);
        setupMoreMenu();
    }

    final void showNoInstalmentState() {
        bannerLayout.setBackgroundResource(R.mipmap.banner_second);
        confirmButton.setText(R.string.installment_confirm_button_2);
        confirmButton.setOnClickListener(this);
        setupMoreMenu();
    }

    final void showInstalmentState() {
        bannerLayout.setBackgroundResource(R.mipmap.banner_third);
        confirmButton.setText(R.string.installment_confirm_button_3);
        confirmButton.setOnClickListener(this);
    }

    private void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.dialog_tips_certification));
        dialog.setExtraButton(getString(R.string.dialog_button_cancel), new InstallmentCancelClickListener(this, dialog));
        dialog.setConfirmButton(getString(R.string.dialog_button_identify), new InstallmentVideoClickListener(this, dialog));
        dialog.show();
    }

    private void setupMoreMenu() {
        // The button goes into the action bar's custom view, so actionBar must already have one.
        // Its width is set to that view's measured height, which gives a square touch area pinned
        // to the right edge.
        RelativeLayout customView = (RelativeLayout) actionBar.getCustomView();
        menuButton = new ImageView(this);
        menuButton.setImageResource(R.mipmap.icon_more);
        menuButton.setBackgroundResource(R.drawable.touch_view_gray);
        menuButton.setOnClickListener(this);
        menuButton.setPadding(AppUtils.dipToPx(this, 10), 0, AppUtils.dipToPx(this, 10), 0);

        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(customView.getMeasuredHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        customView.addView(menuButton, params);

        // The popup is anchored to the new button so it opens beside it;
        // InstallmentMenuItemListener handles item taps.
        moreMenu = new PopupMenu(this, menuButton);
        moreMenu.setOnMenuItemClickListener(new InstallmentMenuItemListener(this));
        moreMenu.getMenuInflater().inflate(R.menu.menu_installment, moreMenu.getMenu());
    }

    @Override
    protected void initView() {
        bannerLayout = (RelativeLayout) findViewById(R.id.installment_banner_layout);
        confirmButton = (Button) findViewById(R.id.installment_confirm_button);
    }

    @Override
    protected void onViewClick(View v) {
        // menuButton stays null until setupMoreMenu runs, and equals(null) is false, so in the
        // instalment state this branch never matches.
        if(v.equals(menuButton)) {
            moreMenu.show();
        }
        if(v.getId()== R.id.installment_confirm_button) {
            // This is the same rule as IdentifyActivity: the first four characters of
            // installmentSteps must be "1111". A null value or any other prefix sends the user to
            // IdentifyActivity, and a value shorter than four characters makes substring throw.
            if (AppConfig.installmentSteps != null && AppConfig.installmentSteps.substring(0, 4).equals("1111")) {
                // A missing instalment_flag or "0" opens the certification dialog; any other value
                // lists existing orders.
                if (instalmentFlag == null || instalmentFlag.equals("0")) {
                    showConfirmDialog();
                } else {
                    startActivity(new Intent(this, OrderListActivity.class));
                }
            } else {
                startActivity(new Intent(this, IdentifyActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installment);
        setTitleText(getString(R.string.installment_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, not only on create, so returning from the identification
        // or order screens refreshes the banner and button.
        loadUserStatus();
    }
}
