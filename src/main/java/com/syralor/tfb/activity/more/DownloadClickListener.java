/*
 * Handles the update dialog's confirm button. It dismisses the dialog, then downloads the APK from
 * the version check's URL, passing the size MoreFragment holds (0 until a check parses app_size).
 */
package com.syralor.tfb.activity.more;

import android.view.View;

import com.syralor.tfb.update.UpdateChecker;

class DownloadClickListener implements View.OnClickListener {

	final VersionCheckCallback owner;
	final String downloadUrl;

	DownloadClickListener(VersionCheckCallback owner, String downloadUrl) {
		this.owner = owner;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(View v) {

		this.owner.fragment.updateDialog.dismiss();
		UpdateChecker.downloadApk(this.owner.fragment.getActivity(), downloadUrl,
				this.owner.fragment.apkSize);
	}
}
