/*
 * Background task that checks CardCache.loading every 200 ms until the running card query ends,
 * then posts a CardNotifier to the main thread; an interrupt is only logged and polling goes on.
 */
package com.syralor.tfb.data;

import android.os.Handler;
import android.os.Looper;

final class CardLoadWaiter implements Runnable {
   
	final CardsListener listener;
	
    CardLoadWaiter(CardsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        while (CardCache.loading) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        new Handler(Looper.getMainLooper()).post(new CardNotifier(this));
    }
}
