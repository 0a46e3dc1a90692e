package com.syralor.tfb.activity.apply;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.syralor.tfb.R;
import com.syralor.tfb.zxingclient.QrCodeCreator;

class PayLogoQrRunnable implements Runnable {
	
	final MckeyCallback owner;
	
	PayLogoQrRunnable(MckeyCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Encodes payCode as a QR code sized to qrCodeView, passing the launcher icon bitmap. What=2,
		// which loads qrCodeFile, is sent only on success.
		if (QrCodeCreator.createQrCode(owner.activity.payCode, 
				owner.activity.qrCodeView.getLayoutParams().width, 
				owner.activity.qrCodeView.getLayoutParams().height, 
				BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.ic_launcher),
				owner.activity.qrCodeFile)) {
			Message msg = new Message();
            msg.what = 2;
            owner.activity.refreshHandler.sendMessage(msg);
        }
	}
}
