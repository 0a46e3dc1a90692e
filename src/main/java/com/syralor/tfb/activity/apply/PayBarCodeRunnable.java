/*
 * Runs off the main thread and encodes payCode as a bar code sized to barCodeView's layout params,
 * written to barCodeFile. Only on success does it post message 1, whose handler loads the file.
 */
package com.syralor.tfb.activity.apply;

import android.os.Message;

import com.syralor.tfb.zxingclient.BarCodeCreator;

class PayBarCodeRunnable implements Runnable {
	
	final MckeyCallback owner;
	
	PayBarCodeRunnable(MckeyCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (BarCodeCreator.createBarCode(owner.activity.payCode, 
				owner.activity.barCodeView.getLayoutParams().width, 
				owner.activity.barCodeView.getLayoutParams().height, 
				owner.activity.barCodeFile)) {
			Message msg = new Message();
            msg.what = 1;
            owner.activity.refreshHandler.sendMessage(msg);
        }
	}
}
