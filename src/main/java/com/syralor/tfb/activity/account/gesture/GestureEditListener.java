/*
 * Receives finished drawings from the edit screen and runs a two-step set-up using the activity's
 * firstInput and firstGesture fields. A drawing under five characters gets a red, shaking tip and
 * is cleared at once. The first valid drawing is remembered and shown on the indicator, and each
 * later one must equal it. A match shows a success dialog and saves the gesture, while a mismatch
 * shakes the tip and keeps the lines for 0.8 seconds.
 */
package com.syralor.tfb.activity.account.gesture;

import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syralor.tfb.R;
import com.syralor.tfb.view.ImageTextDialog;
import com.syralor.tfb.view.gesture.GestureCallback;

class GestureEditListener implements GestureCallback {
    final GestureEditActivity activity;

    GestureEditListener(GestureEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onVerifySuccess() {
    }

    @Override
    public void onVerifyFail() {

    }

    @Override
    public void onGestureInput(String str) {
        // An invalid drawing leaves firstInput unchanged, so it never counts as either the first
        // or the confirming step.
        boolean isValid = activity.isValidPassword(str);
        if (!isValid) {
            activity.tipView.setText(Html.fromHtml("<font color='#c70c1e'>最少链接5个点, 请重新输入</font>"));
            Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
            activity.tipView.startAnimation(shakeAnimation);
            activity.gestureView.clearDrawLine(0L);
        } else {
            if (activity.firstInput) {
                activity.firstGesture = str;
                GestureEditActivity.applyIndicatorPath(activity, str);
                activity.gestureView.clearDrawLine(0L);
                activity.tipView.setText(activity.getString(R.string.gesture_redraw));
            } else {
                // 与第一次绘制的手势相同
                if (str.equals(activity.firstGesture)) {
                    ImageTextDialog imageTextDialog = new ImageTextDialog(activity);
                    imageTextDialog.setOnDismissListener(new GestureEditDismissListener(this));
                    imageTextDialog.setIconResource(R.mipmap.ic_gesture_ok);
                    imageTextDialog.setText(activity.getString(R.string.set_gesture_success));
                    imageTextDialog.showFor(activity.successDialogMs);
                    activity.gestureView.clearDrawLine(0L);
                    // Stores the hash through GestureSettings, which also turns gestureSwitch on.
                    // Finishing the screen waits for the dialog's dismissal.
                    GestureSettings.saveGesturePassword(activity, str);
                } else {
                    activity.tipView.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    activity.tipView.startAnimation(shakeAnimation);
                    // 保持绘制的线，0.8秒后清除
                    activity.gestureView.clearDrawLine(800L);
                }
            }
            // Set after every valid drawing, so each later drawing is compared with the stored
            // first one, even after a mismatch.
            activity.firstInput = false;
        }
    }

}
