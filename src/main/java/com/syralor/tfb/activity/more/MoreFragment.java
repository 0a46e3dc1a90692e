/*
 * Builds the "more" tab, where four text rows open the terms text, the HTML explanation or the
 * help web page, or run a version check. Clicks reach onViewClick because the fragment registers
 * itself as each row's listener. updateDialog and apkSize are package-visible so
 * VersionCheckCallback can set them and the two dialog listeners can read them.
 */
package com.syralor.tfb.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseFragment;
import com.syralor.tfb.update.UpdateChecker;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.LoadingDialog;

public class MoreFragment extends BaseFragment {

	private TextView termsView;
	private TextView explainView;
	private TextView helpView;
	private TextView updateView;
	private LoadingDialog loadingDialog;
	/**
	 * Replaced by each update-available reply; the dialog listeners dismiss whichever one is
	 * current.
	 */
	ConfirmDialog updateDialog;
	/**
	 * Set from app_size times 1024, so "2.5" gives 2560; it keeps its previous value when parsing
	 * fails.
	 */
	long apkSize;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, null);
	}

	@Override
	protected void onContentViewCreated(View contentView) {
		this.setTitleText(this.getString(R.string.txt_title_more));
		this.setTitleBarColor(R.color.white_txt);

		loadingDialog = new LoadingDialog(this.getActivity());
		termsView = (TextView) contentView.findViewById(R.id.text_terms);
		explainView = (TextView) contentView.findViewById(R.id.text_explain);
		helpView = (TextView) contentView.findViewById(R.id.text_web);
		updateView = (TextView) contentView.findViewById(R.id.text_update);

		termsView.setOnClickListener(this);
		explainView.setOnClickListener(this);
		helpView.setOnClickListener(this);
		updateView.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {

		switch (v.getId()) {
		// Type 1 makes ExplainActivity show AppConfig.termsText, and type 2 shows an HTML string
		// resource.
		case R.id.text_terms: {
			Intent intent = new Intent(getActivity(), ExplainActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
			break;
		case R.id.text_explain: {

			Intent intent = new Intent(getActivity(), ExplainActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		}
			break;
		case R.id.text_web: {

			// load_type 1 makes WebViewActivity load AppConfig.helpUrl under the help title.
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("load_type", 1);

			startActivity(intent);

		}

			break;
		case R.id.text_update:
			// Each tap builds a new callback bound to this fragment; the reply decides between the
			// update dialog and a toast.
			VersionCheckCallback callback = new VersionCheckCallback(this);
			UpdateChecker.checkVersion(getActivity(), true, callback);
			break;
		default:
			break;

		}
	}
}
