/*
 * Shows the user's cards so one can be chosen as the receiving card, with an add-card button
 * placed in the action bar. onCreate builds that button, creates the adapter over an initially
 * empty cardList and asks CardCache for the merged card list through DrawCardListCallback. A tap
 * on a card that is not a draw card is refused when its card type is "2"; otherwise it triggers a
 * fast-card load checked by CheckCardCallback. A tap on a draw card goes through
 * ChooseCardCallback after a draw-card load.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseDrawCardActivity extends BaseActivity implements
		OnItemClickListener {

	private ListView listView;
	private RelativeLayout emptyView;

	private LinearLayout addCardButton;
	List<CardItem> cardList;
	CardListAdapter adapter;

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.card_list);
		emptyView = (RelativeLayout) findViewById(R.id.empty_view);

		// The empty view starts hidden, and no method in this class shows it again.
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onViewClick(View v) {
		if (v.equals(addCardButton)) {
			Intent i = new Intent(this, CheckPayPwdActivity.class);
			i.putExtra("type", 2);
			// Passes the caller's "fromPage" extra through unchanged, so the same origin reaches
			// the pay-password screen, which is opened with type 2.
			i.putExtra("fromPage", getIntent().getSerializableExtra("fromPage"));
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The button is added to the action bar's custom view, which must be a RelativeLayout for
		// this cast to succeed. The rule below pins the button to the right edge.
		RelativeLayout layout = (RelativeLayout)actionBar.getCustomView();
		addCardButton = new LinearLayout(this);
		addCardButton.setOrientation(LinearLayout.HORIZONTAL);
		addCardButton.setGravity(Gravity.CENTER);
		addCardButton.setOnClickListener(this);
		addCardButton.setBackgroundResource(R.drawable.nav_button);

		LinearLayout.LayoutParams p;
		p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		p.weight = AppUtils.dipToPx(this, 50);

		ImageView v = new ImageView(this);
		v.setLayoutParams(p);
		v.setPadding(AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this, 10),
				AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this, 10));
		v.setImageResource(R.drawable.ic_nav_add);
		addCardButton.addView(v);
		
		RelativeLayout.LayoutParams layoutParams;
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layout.addView(addCardButton, layoutParams);

		setContentView(R.layout.activity_choose_drawcard);
		setTitleText(getString(R.string.choose_receiving_card));
		
		// The adapter holds this same list object, so adding to cardList and then notifying the
		// adapter updates the ListView.
		cardList = new ArrayList<>();
		adapter = new CardListAdapter(this, cardList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		CardCache.loadMergedCards(this, new DrawCardListCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CardItem o = (CardItem) adapter.getItem(position);
		if (!o.isDrawCard()) {
			if ("2".equals(o.getCardType())) {
				ToastUtil.show(this, getString(R.string.card_not_supported));
			} else {
				CardCache.loadFastCards(this, new CheckCardCallback(this, o));
			}
		} else {
			CardCache.loadDrawCards(this, new ChooseCardCallback(this, o));
		}
	}
}
