package com.syralor.tfb.activity.installment;

import android.widget.RadioGroup;

import com.syralor.tfb.R;

// 婚姻状况选择回调
class AccountMarriageChangeListener implements RadioGroup.OnCheckedChangeListener {
    final AccountInfoActivity2 activity;

    AccountMarriageChangeListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // "S" is single, as the screen reads it back from accountInfo.marriage; any other code
        // checks the married button, and "M" is sent for it.
        if (checkedId == R.id.single_radio) {
            activity.marriage = "S";
        } else {
            activity.marriage = "M";
        }
    }
}
