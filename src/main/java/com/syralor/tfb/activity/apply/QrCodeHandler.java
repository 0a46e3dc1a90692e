/*
 * Any message, whatever its content, reloads the activity's qrCodeFile into qrCodeView by URI, so
 * the file must be written before a message is sent.
 */
package com.syralor.tfb.activity.apply;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class QrCodeHandler extends Handler {

	final TwoDimenCodeGatheringActivity activity;

	QrCodeHandler(TwoDimenCodeGatheringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.qrCodeView.setImageURI(Uri.fromFile(activity.qrCodeFile));
	}
}
