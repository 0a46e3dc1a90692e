package com.syralor.tfb.activity.apply;

import android.graphics.BitmapFactory;

import com.syralor.tfb.R;
import com.syralor.tfb.zxingclient.QrCodeCreator;

/**
 * Encodes memo as a QR code sized to qrCodeView's layout width and height. Message 0 is sent only
 * when createQrCode returns true.
 */
class QrBitmapTask implements Runnable {
	
	final QrCodeKeyCallback owner;
	
	QrBitmapTask(QrCodeKeyCallback o) {
		owner = o;
	}

	@Override
	public void run() {
		if (QrCodeCreator.createQrCode(owner.activity.memo, owner.activity.qrCodeView.getLayoutParams().width, owner.activity.qrCodeView.getLayoutParams().height, 
                BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.ic_launcher), owner.activity.qrCodeFile)) {
			owner.activity.refreshHandler.sendEmptyMessage(0);
		}
	}
}
