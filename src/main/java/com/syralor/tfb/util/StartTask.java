/*
 * Holds the one callback whose onStart this Runnable invokes, and does no other work.
 */
package com.syralor.tfb.util;

/**
 * 在主线程调用回调的 onStart.
 */
final class StartTask implements Runnable {
	final HttpCallback callback;

	StartTask(HttpCallback callback) {
		this.callback = callback;
	}

	public void run() {
		this.callback.onStart();
	}
}
