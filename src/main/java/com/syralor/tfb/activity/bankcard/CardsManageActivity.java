/*
 * Screen listing the user's bound cards in a swipe-menu list. Each onResume reloads the merged
 * cards through CardCache, and CardsLoadCallback copies them into cards and toggles the empty
 * view. A plus button in the action bar opens the bind card screen. The first swipe action asks to
 * confirm deletion for a card that is both fast and draw, and sends other cards to pay-password
 * verification.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syralor.tfb.R;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class CardsManageActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener {

	SwipeMenuListView cardList;
	TextView emptyView;
	List<CardItem> cards;
	CardsAdapter cardsAdapter;

	/**
	 * Sends the bind serial number, the card itself and type 3 to the pay password screen.
	 */
	void startPayPwdVerify(CardItem card) {
		Intent intent = new Intent(CardsManageActivity.this, CheckPayPwdActivity.class);
		intent.putExtra("bind_serialno", card.getBindSerialno());
		intent.putExtra("card", card);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

	private LinearLayout addCardView;

	/**
	 * Requires the action bar's custom view to be a RelativeLayout. The button is a 40 dp wide
	 * icon padded 10 dp on each side and pinned to the right edge. The activity is its click
	 * listener, and onViewClick matches it by reference.
	 */
	private void addActionBarButton() {
		RelativeLayout v = (RelativeLayout) actionBar.getCustomView();
		addCardView = new LinearLayout(this);
		addCardView.setOrientation(LinearLayout.HORIZONTAL);
		addCardView.setGravity(Gravity.CENTER);
		addCardView.setOnClickListener(this);
		addCardView.setBackgroundResource(R.drawable.selector_titlebar_button);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonLayoutParams.width = AppUtils.dipToPx(this, 40);
		ImageView icon = new ImageView(this);
		icon.setLayoutParams(buttonLayoutParams);
		icon.setPadding(AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this, 10));
		icon.setImageResource(R.mipmap.ic_add_white);
		addCardView.addView(icon);

		RelativeLayout.LayoutParams addCardLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addCardLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		v.addView(addCardView, addCardLayoutParam);
	}

	@Override
	protected void initView() {
		cardList = (SwipeMenuListView) findViewById(R.id.manage_cards_list);
		emptyView = (TextView) findViewById(R.id.empty_view);
	}

	@Override
	protected void onViewClick(View v) {
		if (v.equals(addCardView)) {
			Intent intent = new Intent(CardsManageActivity.this, BindCardActivity.class);
			intent.putExtra("fromPage", CardsManageActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar button is added before the content layout is set. cardList is used right
		// after, so it must already be bound by then.
		addActionBarButton();
		setContentView(R.layout.activity_cards_manage);
		setTitleText(getString(R.string.text_bind_card));

		// 初始化列表
		cards = new ArrayList<CardItem>();
		// The adapter shares this list, and CardsLoadCallback refills it in place.
		cardsAdapter = new CardsAdapter(this, cards);
		cardList.setAdapter(cardsAdapter);
		// listener item click event
		cardList.setOnMenuItemClickListener(this);
		// create menu creator
		CardsManageSwipeCreator creator = new CardsManageSwipeCreator(this);
		// set creator
		cardList.setMenuCreator(creator);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu,
			int index) {
		// Only index 0 is handled; any other index does nothing and returns false.
		switch (index) {
		case 0:
			CardItem order = (CardItem) cardsAdapter.getItem(position);
			// A card that is both fast and draw gets a confirmation whose delete button runs
			// CardsManageDeleteListener. Any other card goes straight to pay-password
			// verification.
			if (order.isFastCard() && order.isDrawCard()) {
				ConfirmDialog dialog = new ConfirmDialog(CardsManageActivity.this);
				dialog.setMessageHtml(getString(R.string.text_will_delete_card_confirm), true);
				dialog.setConfirmButton(getString(R.string.text_button_delete), new CardsManageDeleteListener(this, dialog, order));
				dialog.setCancelButton(getString(R.string.text_button_cancel), new CardsDismissListener(this, dialog));
				dialog.show();
			} else {
				startPayPwdVerify(order);
			}
			cardsAdapter.notifyDataSetChanged();

			break;
		}
		return false;

	}

	@Override
	protected void onResume() {
		// Reloads on every return to the screen, so cards bound or removed elsewhere show up here.
		super.onResume();

		// 加载已添加的绑定卡
		CardCache.loadMergedCards(this, new CardsLoadCallback(this));
	}
}
