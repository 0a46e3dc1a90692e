package com.syralor.tfb.activity.more;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;

public class ExplainActivity extends BaseActivity {

	private int type;
	private TextView contentView;
	private TextView htmlView;

	@Override
	protected void initView() {
	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "type" selects the page: 1 is plain text from AppConfig.termsText, 2 is an HTML
		// string resource. The layout has to be set before the views are looked up below.
		type = this.getIntent().getIntExtra("type", 0);
		if (type == 1) {
			this.setContentView(R.layout.activity_explain);
			this.setTitleText(this.getString(R.string.txt_explain_txt));
		} else if (type == 2) {
			this.setContentView(R.layout.activity_explain_html);
			this.setTitleText(this.getString(R.string.txt_explain_html));
		}

		if (type == 1) {

			contentView = (TextView) this.findViewById(R.id.text_content);
			contentView.setText(AppConfig.termsText);
		} else if (type == 2) {

			htmlView = (TextView) this.findViewById(R.id.text_explain);
			// Html.fromHtml turns the markup into styled text for an ordinary TextView.
			htmlView.setText(Html.fromHtml(this.getString(R.string.txt_html)));
		}

	}
}
