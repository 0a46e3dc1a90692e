package com.syralor.tfb.activity.installment;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Map;

/**
 * Installment application callback, the last step. InstallmentActivity queries the user state
 * again when it resumes, so closing this screen shows the new state.
 */
class InstallmentApplyCallback extends HttpCallback {

    final VideoActivity activity;

    InstallmentApplyCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        ToastUtil.show(activity, activity.getString(R.string.installment_apply_submitted));
        activity.finish();
    }
}
