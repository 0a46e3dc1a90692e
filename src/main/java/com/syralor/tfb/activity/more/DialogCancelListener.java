/*
 * Dismisses the fragment's current update dialog when its extra button is tapped, with no
 * download.
 */
package com.syralor.tfb.activity.more;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final VersionCheckCallback owner;

	DialogCancelListener(VersionCheckCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.fragment.updateDialog.dismiss();
	}
}
