/*
 * Updates the resend button on the UI thread from messages sent by OrderCountdownThread. Message 2
 * shows the seconds left and keeps the button disabled; message 1 turns it back on with its normal
 * label and color.
 */
package com.syralor.tfb.activity.installment;

import android.os.Handler;
import android.os.Message;

import com.syralor.tfb.R;

/**
 * Order countdown handler.
 */
class OrderCountdownHandler implements Handler.Callback {

    final OrderDetailActivity activity;

    OrderCountdownHandler(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.resendButton.setEnabled(true);
                activity.resendButton.setText(activity.getString(R.string.ly_fetch_code));
                activity.resendButton.setTextColor(activity.getResources().getColor(R.color.textColor_green6));
                break;
            case 2:
                if (activity.resendButton.isEnabled())
                    activity.resendButton.setEnabled(false);
                // Reads activity.countdown, which the thread lowers before each message; for
                // example, 59 shows "59" followed by the resend suffix.
                activity.resendButton.setText(activity.countdown + activity.getString(R.string.ly_sec_resend));
                break;
        }
        return false;
    }

}
