/*
 * Handles the server's version-check reply. It stores the APK size on the fragment. When
 * cmp_result is "1" it builds and shows a ConfirmDialog for the new version, wired to
 * DialogCancelListener and DownloadClickListener; any other value shows a long toast with the
 * current version label.
 */
package com.syralor.tfb.activity.more;

import android.widget.Toast;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

class VersionCheckCallback extends HttpCallback {

	final MoreFragment fragment;

	VersionCheckCallback(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content, Map<String, String> map) {

		String version = map.get("app_ver");
		String appSize = map.get("app_size");

		// A missing or non-numeric app_size throws inside the try and is ignored, leaving apkSize
		// unchanged; "0.5" gives 512.
		try {
			double appSizeDouble = Double.parseDouble(appSize);
			this.fragment.apkSize = (long) (1024 * appSizeDouble);

		} catch (Exception e) {
		}
		String code = map.get("cmp_result");
		String downUrl = map.get("download_url");

		// Only the exact string "1" offers an update; null or any other value goes to the toast.
		if ("1".equals(code)) {

			this.fragment.updateDialog = new ConfirmDialog(this.fragment.getActivity());

			this.fragment.updateDialog.setIconResource(R.drawable.ic_launcher);
			this.fragment.updateDialog.setTitle(this.fragment
					.getString(R.string.dialog_title_update));
			this.fragment.updateDialog.setMessage(this.fragment
					.getString(R.string.txt_version)
					+ "tfb_1.7.0\n"
					+ this.fragment.getString(R.string.txt_new_version)
					+ version);
			this.fragment.updateDialog.setExtraButton(
					this.fragment.getString(R.string.dialog_txt_right),
					new DialogCancelListener(this));

			this.fragment.updateDialog.setConfirmButton(
					this.fragment.getString(R.string.dialog_btn_update),
					new DownloadClickListener(this, downUrl));
			this.fragment.updateDialog.show();

		} else {
			ToastUtil.showToast(this.fragment.getActivity(),
					this.fragment.getString(R.string.txt_version)
							+ "tfb_1.7.0"
							+ this.fragment.getString(R.string.txt_toast),
					Toast.LENGTH_LONG);

		}
	}
}
