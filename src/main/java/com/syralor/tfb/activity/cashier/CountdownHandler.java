/*
 * Reacts to messages on the activity's handler by updating the SMS resend button. Message what 1
 * restores it as an enabled green get-code button. Message what 2 greys it out and shows the
 * seconds left.
 */
package com.syralor.tfb.activity.cashier;

import android.os.Handler;
import android.os.Message;

import com.syralor.tfb.R;

class CountdownHandler implements Handler.Callback {
	final SmsValidateActivity activity;

	CountdownHandler(SmsValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.repeatButton.setEnabled (true);
			activity.repeatButton.setText (activity.getString (R.string.getAuthenticationCode));
			activity.repeatButton.setTextColor (activity.getResources ().getColor (R.color.green));
			break;
		case 2:
			// The disable and recolor happen only while the button is still enabled, but the text
			// updates on every message; countdown 45 shows 45 followed by the wait-for-retry
			// string.
			if (activity.repeatButton.isEnabled ())
			{
				activity.repeatButton.setEnabled (false);
				activity.repeatButton.setTextColor (activity.getResources ().getColor (R.color.gray));
			}
			activity.repeatButton.setText (activity.countdown + activity.getString (R.string.secondWaitForRetry));
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
