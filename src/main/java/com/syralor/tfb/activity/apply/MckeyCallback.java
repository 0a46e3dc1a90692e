package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class MckeyCallback extends HttpCallback {
	
	final TwoDimenCodePayActivity activity;
	
	MckeyCallback(TwoDimenCodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		// payCode must be set before both threads start, because each one encodes it. The two
		// images are built concurrently.
		activity.payCode = data.get("mckey");
		
		Thread barCodeThread = new Thread(new PayBarCodeRunnable(this));
		barCodeThread.start();
		
		Thread qrCodeThread = new Thread(new PayLogoQrRunnable(this));
		qrCodeThread.start();
	}

}
