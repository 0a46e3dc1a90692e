/*
 * Worker thread that counts SmsValidateActivity's countdown down about once a second. It sends
 * empty message 2 to the activity's handler after each decrement, and message 1 once the count is
 * no longer positive; a start of 60 gives 60 ticks.
 */
package com.syralor.tfb.activity.cashier;

/**
 * 手机验证码倒计时计时器
 * 
 */
class SmsCountdownThread extends Thread {
	final SmsValidateActivity activity;
	
	SmsCountdownThread(SmsValidateActivity param) {
		activity = param;
	}
	
	@Override
	public void run() {
		while (activity.countdown > 0) {
			activity.countdown--;
			activity.handler.sendEmptyMessage(2);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.handler.sendEmptyMessage(1);
	}
}
