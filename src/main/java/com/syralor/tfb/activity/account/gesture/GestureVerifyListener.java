/*
 * Receives the drawing view's verdicts for GestureVerifyActivity. A success clears the lines and
 * marks verified. For closeGesture and modifyGesture it then finishes with RESULT_OK while fewer
 * than three errors have occurred, and for other types it calls login(2, null). A failure shakes
 * the tip and keeps the lines for 0.8 seconds. For non-login types it then counts down the three
 * tries; for login it shows a wrong-password tip and calls login(1, "1").
 */
package com.syralor.tfb.activity.account.gesture;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syralor.tfb.R;
import com.syralor.tfb.view.gesture.GestureCallback;

/**
 * 手势校验回调
 */
class GestureVerifyListener implements GestureCallback {
    final GestureVerifyActivity activity;

    GestureVerifyListener(GestureVerifyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onVerifySuccess() {
        activity.gestureView.clearDrawLine(0L);
        activity.verified = true;
        if (GestureVerifyActivity.verifyType != null) {
            if (GestureVerifyActivity.verifyType.equals("closeGesture") || GestureVerifyActivity.verifyType.equals("modifyGesture")) {
                // After three failures a correct gesture no longer passes, and the password dialog
                // must be used instead.
                if (activity.errorCount < 3) {
                    activity.setResult(Activity.RESULT_OK, GestureVerifyActivity.resultIntent);
                    activity.finish();
                } else {
                    activity.showErrorDialog();
                }
            } else {
                // Covers "login" and any other non-null type.
                activity.login(2, null);
            }

        }
    }

    @Override
    public void onVerifyFail() {
        activity.verified = false;
        activity.gestureView.clearDrawLine(800L);
        activity.tipView.setVisibility(View.VISIBLE);
        Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
        activity.tipView.startAnimation(shakeAnimation);
        // Worked tries: the first failure shows 2 left, the second shows 1, and the third opens
        // the password dialog.
        if (!GestureVerifyActivity.verifyType.equals("login")) {
            activity.errorCount++;
            if (activity.errorCount >= 3) {
                activity.showErrorDialog();
            } else {
                activity.tipView.setText(Html.fromHtml("<font color='#c70c1e'>校验密码错误，还有" + (3 - activity.errorCount) + "次机会</font>"));
            }
        } else if (GestureVerifyActivity.verifyType.equals("login")) {
            activity.tipView.setText(Html.fromHtml("<font color='#c70c1e'>密码错误</font>"));
            // The reply to this password login goes to LoginResponseCallback.
            activity.login(1, "1");
        }
    }

    @Override
    public void onGestureInput(String str) {
    }
}
