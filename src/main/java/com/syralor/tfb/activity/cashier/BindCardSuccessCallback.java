/*
 * Shows the unbind-success dialog for delayMillis after the deleteBindCardUrl request succeeds.
 * Dismissing the dialog runs BindCardDismissListener, which finishes the page.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.R;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

class BindCardSuccessCallback extends HttpCallback {
	final BindCardCallback outer;

	BindCardSuccessCallback(BindCardCallback param) {
		outer = param;
	}
	
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		ImageTextDialog dialog = new ImageTextDialog(outer.activity);
		dialog.setOnDismissListener(new BindCardDismissListener(this));
		dialog.setIconResource(R.drawable.icon_success);
		dialog.setText(outer.activity.getString(R.string.txt_unbind_success));
		dialog.showFor(outer.activity.delayMillis);
		// Sets the static flag as soon as showFor returns, not when the dialog is dismissed.
		CardCache.needsRefresh = true;
	}
}
