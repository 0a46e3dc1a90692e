/*
 * On each timer tick, posts message 3 from the timer's thread so the handler submits the pay order
 * on its own thread.
 */
package com.syralor.tfb.activity.apply;

import android.os.Message;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	
	final TwoDimenCodePayActivity activity;
	
	RefreshTask(TwoDimenCodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 3;
		activity.refreshHandler.sendMessage(msg);
	}
}
