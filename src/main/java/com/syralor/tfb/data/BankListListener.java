/*
 * Notified by BankListResponse once a bank list reply has been handled.
 */
package com.syralor.tfb.data;

public interface BankListListener {
	public void onBanksLoaded();
}
