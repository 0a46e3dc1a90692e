package com.syralor.tfb.util;

/**
 * 在主线程调用回调的 onFinish.
 */
final class FinishRunnable implements Runnable {
	final HttpCallback callback;

	FinishRunnable(HttpCallback callback) {
		this.callback = callback;
	}

	public void run() {
		this.callback.onFinish();
	}
}
