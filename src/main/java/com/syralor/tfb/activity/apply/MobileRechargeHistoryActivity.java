/*
 * Pages through the user's phone recharge history, ten records per request, with pull-to-refresh
 * and a footer row that shows the loading state. onCreate wires the refresh layout, the list, the
 * footer and HistoryScrollListener, then loads page 1 in refreshMode; onRefresh resets pageNo and
 * does the same. loadPage posts the query and hands the mode to HistoryLoadCallback. parseHistory
 * converts an XML reply into RechargeRecord entries appended to records. The three footer methods
 * switch the footer between its empty, load-more and failed states while setting noMore and
 * loadFailed.
 */
package com.syralor.tfb.activity.apply;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class MobileRechargeHistoryActivity extends BaseActivity implements
		OnRefreshListener, OnItemClickListener {

	SwipeRefreshLayout refreshLayout;

	private SwipeMenuListView historyList;

	HistoryAdapter adapter;
	private View footerView;

	/**
	 * Passed through loadPage to HistoryLoadCallback. refreshMode is used for page 1, both at
	 * start and on pull-to-refresh.
	 */
	final int refreshMode = 1;
	final int loadMode = 2;

	ArrayList<RechargeRecord> records = new ArrayList<>();
	boolean refreshing = false;
	boolean loadingMore = false;
	boolean noMore = false;
	boolean loadFailed = false;
	int pageNo = 1;
	private int pageLimit = 10;
	DecimalFormat moneyFormat = new DecimalFormat("0.00");

	@Override
	protected void initView() {
	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mobile_recharge_history);
		setTitleText(getString(R.string.rechargeRecords));

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green, R.color.color_orgrage);
		refreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_gray);

		adapter = new HistoryAdapter(this);
		footerView = View.inflate(this, R.layout.lv_footerview, null);
		historyList = (SwipeMenuListView) findViewById(R.id.list);
		historyList.setOnItemClickListener(this);
		historyList.setAdapter(adapter);
		// The footer added here is the view that the three footer-state methods below update.
		historyList.addFooterView(footerView);
		historyList.setOnScrollListener(new HistoryScrollListener(this));
		loadPage(1, refreshMode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RechargeRecord item = records.get(position);
		if ("0".equals(item.chargeState)) {
			if ("1".equals(item.tradeState)) {
				// tradeState is only set when chargeState is "0", so both checks must pass before
				// the account-info request and MobileRechargePayCallback start.
				HttpClient.post(this, AppConfig.accountInfoUrl, null, true, new MobileRechargePayCallback(this, item));
			}
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadPage(pageNo, refreshMode);
	}

	void loadPage(int page, int mode) {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("oper_type", "1");
		params.put("charge_type", "3");
		params.put("charge_card_id", AppConfig.mobile);
		params.put("page", "" + page);
		params.put("limit", "" + pageLimit);
		HttpClient.post(this, AppConfig.chargeCardQueryUrl, params, false, new HistoryLoadCallback(this, mode));
	}

	void parseHistory(String response) {
		String chargeInfo;
		try {
			// 13 is the length of "<charge_info>". A reply without this block throws here, and the
			// method returns without touching records or the footer.
			chargeInfo = response.substring(response.indexOf("<charge_info>") + 13, response.indexOf("</charge_info>"));
		} catch (Exception e) {
			return;
		}
		int nodeCount = StringUtils.countOccurrences(chargeInfo, "<row>");
		// A reply with no rows shows the empty footer, and any records already in the list stay.
		if (nodeCount == 0) {
			showEmpty();
			return;
		}
		for (int i = 0; i < nodeCount; i++) {
			String row;
			RechargeRecord item;
			try {
				row = chargeInfo.substring(StringUtils.indexOfNth(chargeInfo, "<row>", i), StringUtils.indexOfNth(chargeInfo, "</row>", i) + 6);
				Map<String, String> p = XmlParser.parseToMap(row);
				item = new RechargeRecord(this);
				item.setOrderNo(p.get("listid"));
				item.setCreateTime(p.get("create_time"));
				item.setAmount(Long.parseLong(p.get("pay_money")));
				StringBuffer memo = new StringBuffer()
						.append(getString(R.string.rechargeAccount));
				String attach = p.get("attach");
				// Fields are split on the full-width vertical bar: index 0 is the phone number,
				// index 1 an amount divided by 100 with integer division, and index 6 the charge
				// state. For "12345678901｜5050｜…" the memo reads the rechargeAccount text, "50",
				// the yuan text, then "-12345678901".
				String[] attachFields = attach.split("\\｜");
				memo.append(Long.parseLong(attachFields[1]) / 100)
						.append(getString(R.string.yuan));
				memo.append("-").append(attachFields[0]);
				item.setMobile(attachFields[0]);
				item.setMemo(memo.toString());
				String chargeState = attachFields[6];
				item.setChargeState(chargeState);
				// A chargeState of "0" defers to trade_state: "1" means refunded, "2" to "4"
				// processing, and "5" to "8" refunding. Other trade states, and charge states
				// above "4", leave the status text unset.
				if ("0".equals(chargeState)) {
					String tradeState = p.get("trade_state");
					item.setTradeState(tradeState);
					if ("1".equals(tradeState)) {
						item.setStatusText(getString(R.string.refunded));
					} else if ("2".equals(tradeState) || "3".equals(tradeState)
							|| "4".equals(tradeState)) {
						item.setStatusText(getString(R.string.processing));
					} else if ("5".equals(tradeState) || "6".equals(tradeState)
							|| "7".equals(tradeState) || "8".equals(tradeState)) {
						item.setStatusText(getString(R.string.refunding));
					}
				} else if ("1".equals(chargeState)) {
					item.setStatusText(getString(R.string.success));
				} else if ("2".equals(chargeState)) {
					item.setStatusText(getString(R.string.charging));
				} else if ("3".equals(chargeState)) {
					item.setStatusText(getString(R.string.failed));
				} else if ("4".equals(chargeState)) {
					item.setStatusText(getString(R.string.check_faild));
				}
			} catch (Exception e) {
				// A missing field, a non-numeric amount or an attach value with fewer than seven
				// parts drops only this row.
				continue;
			}
			records.add(item);
		}
	}

	/**
	 * Marks the end of the data and turns the footer into a plain message with no click action.
	 */
	private void showEmpty() {
		noMore = true;
		footerView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		((TextView) footerView.findViewById(R.id.load_txt))
				.setText(getString(R.string.no_recharge_history));
		footerView.setOnClickListener(null);
	}

	/**
	 * Clears noMore and shows the progress bar with the click-to-load text; the footer itself gets
	 * no click listener here.
	 */
	final void showLoadMoreButton() {
		noMore = false;
		footerView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		((TextView) footerView.findViewById(R.id.load_txt))
				.setText(getString(R.string.click_to_load));
		footerView.setOnClickListener(null);
	}

	final void showLoadFailed() {
		loadFailed = true;
		footerView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		((TextView) footerView.findViewById(R.id.load_txt))
				.setText(getString(R.string.click_to_refresh));
		// Only this footer state installs a click listener, so after a failed load a tap on the
		// footer goes to HistoryRefreshListener.
		footerView.setOnClickListener(new HistoryRefreshListener(this));
	}
}
