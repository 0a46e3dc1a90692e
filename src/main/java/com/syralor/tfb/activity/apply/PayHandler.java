/*
 * Runs the pay screen's work on the handler's thread. Messages 1 and 2 load the images that the
 * worker threads wrote, 3 submits the pay order, 4 restarts the refresh timer, 5 saves the
 * preference and 6 closes the screen.
 */
package com.syralor.tfb.activity.apply;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class PayHandler extends Handler {
	
	final TwoDimenCodePayActivity activity;
	
	PayHandler(TwoDimenCodePayActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
        case 1:
        	activity.barCodeView.setImageBitmap(BitmapFactory.decodeFile(activity.barCodeFile.getAbsolutePath()));
        	break;
        case 2:
        	activity.qrCodeView.setImageBitmap(BitmapFactory.decodeFile(activity.qrCodeFile.getAbsolutePath()));
        	break;
        case 3:
        	activity.submitPayOrder();
        	break;
        case 4:
        	// A cancelled Timer cannot be rescheduled, so a new one is created. Its first run
        	// comes after 100 ms, and later runs follow every refreshIntervalMs.
        	activity.refreshTimer.cancel();
        	activity.refreshTimer = new Timer();
        	activity.refreshTimer.schedule(new RefreshTask(activity), 100L, activity.refreshIntervalMs);
        	break;
        case 5:
        	activity.savePayPreference();
        	break;
        case 6:
        	activity.finish();
        	break;
        }
        
        activity.hintView.setText(activity.payCode);
    }
}
