/*
 * Main-thread step that hands the current merged card list to the waiting listener.
 */
package com.syralor.tfb.data;

class CardNotifier implements Runnable {
	
	final CardLoadWaiter waiter;
	
	CardNotifier(CardLoadWaiter waiter) {
		this.waiter = waiter;
	}

	@Override
	public void run() {
		waiter.listener.onCardsLoaded(CardCache.mergedCards);
	}
}
