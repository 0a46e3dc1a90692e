package com.syralor.tfb.activity.apply;

import android.graphics.BitmapFactory;

import com.syralor.tfb.R;
import com.syralor.tfb.zxingclient.QrCodeCreator;

/**
 * Encodes content as a QR code sized to qrView's layout width and height. Message 0 is sent only
 * when createQrCode returns true.
 */
class QrBitmapTask implements Runnable {
	
	final QrCodeKeyCallback owner;
	
	QrBitmapTask(QrCodeKeyCallback o) {
		owner = o;
	}

	@Override
	public void run() {
		if (QrCodeCreator.createQrCode(owner.activity.content, owner.activity.qrView.getLayoutParams().width, owner.activity.qrView.getLayoutParams().height, 
                BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.ic_launcher), owner.activity.logo)) {
			owner.activity.handler.sendEmptyMessage(0);
		}
	}
}
