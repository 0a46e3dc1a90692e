/*
 * Lists the user's transactions of one kind, page by page, and opens a detail screen for a tapped
 * row. loadOrders posts a page request for the current orderType to that kind's list URL and hands
 * the reply to an OrderListCallback built with this fragment. parseOrders cuts the kind's XML list
 * out of a response, turns each row into a TransactionRecord and appends it to orders, the list
 * given to the adapter. The footer row shows loading, no-more or click-to-reload through the show
 * methods. Refresh, resume and a kind picked in ChooseTypeActivity each reset pageIndex to 1 and
 * request page 1.
 */
package com.syralor.tfb.activity.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseFragment;
import com.syralor.tfb.model.TransactionKind;
import com.syralor.tfb.model.TransactionRecord;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements both listeners so the swipe layout and the list call back into this fragment
 * directly.
 */
public class OrderListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	SwipeRefreshLayout refreshLayout;
	private SwipeMenuListView orderListView;
	OrderListAdapter adapter;
	private View footerView;
	private final int pageStart = 1;
	@SuppressWarnings("unused")
	private final int pageStep = 2;
	/**
	 * Paging flags are package-private, so the listeners and callback built with this fragment can
	 * read and change them. showLoading clears allLoaded, showNoMore sets it and showLoadFailed
	 * sets loadFailed.
	 */
	boolean loading = false;
	boolean hasMore = false;
	boolean allLoaded = false;
	boolean loadFailed = false;
	int pageIndex = 1;
	/**
	 * Rows asked for per page, sent as the limit parameter.
	 */
	private int pageSize = 10;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	ArrayList<TransactionRecord> orders = new ArrayList<TransactionRecord>();
	private TextView titleText;
	/**
	 * Chooses the list URL, the XML element cut out and the status mapping. It starts as TRADE
	 * until a kind comes back from ChooseTypeActivity.
	 */
	private TransactionKind orderType = TransactionKind.TRADE;

	/**
	 * Puts the footer into its loading look and removes its click listener, so a tap on it does
	 * not start a reload.
	 */
	final void showLoading() {
		allLoaded = false;
		footerView.findViewById(R.id.progress_layout).setVisibility(
				View.VISIBLE);
		TextView txt = (TextView) footerView.findViewById(R.id.txt_label);
		txt.setText(getString(R.string.footer_loading));
		footerView.setOnClickListener(null);
	}

	/**
	 * Marks paging as finished; parseOrders calls it when a page has no rows.
	 */
	private void showNoMore() {
		allLoaded = true;
		footerView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
		TextView txt = (TextView) footerView.findViewById(R.id.txt_label);
		txt.setText(getString(R.string.footer_no_more));
		footerView.setOnClickListener(null);
	}

	@SuppressWarnings("deprecation")
	void loadOrders(int page, int callbackPage, boolean showProgressBar) {
		// TreeMap keeps the parameters sorted by key, e.g. limit, page, trade_type.
		TreeMap<String, String> params = new TreeMap<String, String>();
		String path = null;
		params.put("limit", pageSize + "");
		params.put("page", page + "");
		switch (orderType) {
		case TRADE:
			path = AppConfig.tradeListUrl;
			break;
		case CHARGE:
			path = AppConfig.chargeListUrl;
			break;
		case PAY:
			path = AppConfig.paymentListUrl;
			break;
		// Withdrawals and bank-card transfers share one URL and differ only by trade_type, 1 or 3.
		// parseOrders reads the same code back from each row to set its kind.
		case WITHDRAW:
			path = AppConfig.withdrawListUrl;
			params.put("trade_type", "1");
			break;
		case TRANSFER_ACCOUNT:
			path = AppConfig.transferListUrl;
			break;
		case TRANSFER_BANKCARD:
			path = AppConfig.withdrawListUrl;
			params.put("trade_type", "3");
			break;
		case REFUND:
			path = AppConfig.refundListUrl;
			break;
		}
		HttpClient.post(getActivity(), path, params, showProgressBar,
				new OrderListCallback(this, callbackPage));
	}

	public OrderListFragment() {
		super();
	}

	@SuppressWarnings("deprecation")
	final void showLoadFailed() {
		loadFailed = true;
		footerView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
		TextView txt = (TextView) footerView.findViewById(R.id.txt_label);
		txt.setText(getString(R.string.footer_click_to_reload));
		footerView.setOnClickListener(new OrderListRefreshListener(this));
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_order_list, null);
	}

	/**
	 * Each kind's response wraps its rows in its own list element. If the closing tag is missing,
	 * substring throws and the outer catch drops the whole page and offers a reload in the footer.
	 */
	void parseOrders(String xml) {
		try {
			String matchedXml = null;
			String start = null;
			String end = null;
			switch (orderType) {
			case TRADE:
				start = "<trade_list>";
				end = "</trade_list>";
				break;
			case CHARGE:
				start = "<charge_list>";
				end = "</charge_list>";
				break;
			case PAY:
				start = "<payment_list>";
				end = "</payment_list>";
				break;
			case REFUND:
				start = "<refund_list>";
				end = "</refund_list>";
				break;
			case WITHDRAW:
			case TRANSFER_BANKCARD:
				start = "<withdraw_list>";
				end = "</withdraw_list>";
				break;
			case TRANSFER_ACCOUNT:
				start = "<transfer_list>";
				end = "</transfer_list>";
			}
			// Keeps only the text between the kind's opening and closing list tags.
			matchedXml = xml.substring(xml.indexOf(start) + start.length(),
					xml.indexOf(end));

			// A list element with no <row> ends paging: showNoMore runs and nothing is added.
			int count = StringUtils.countOccurrences(matchedXml, "<row>");
			if (count <= 0) {
				showNoMore();
				return;
			}
			for (int i = 0; i < count; ++i) {
				int startPoint = 0;
				int endPoint = 0;
				// Each row has its own try, so a failing row is skipped and the rest of the page
				// still loads. For example, a missing or non-numeric total_money makes
				// Long.parseLong throw.
				try {
					startPoint = StringUtils.indexOfNth(matchedXml, "<row>", i);
					// Adding 6, the length of "</row>", makes the slice end just after the closing
					// tag. For "<row><a>1</a></row>" starting at 0, "</row>" sits at 13 and
					// endPoint is 19, so the whole row is kept.
					endPoint = StringUtils.indexOfNth(matchedXml, "</row>", i)
							+ 6;
					Map<String, String> map = XmlParser
							.parseToMap(matchedXml.substring(startPoint,
									endPoint));

					TransactionRecord order = new TransactionRecord();
					// total_money and fee are longs that the detail screens divide by 100; state
					// holds the raw state code and statusText gets the display status.
					switch (orderType) {
					// The mixed trade list carries a list_type on each row: 1 charge, 2 pay, 3
					// account transfer. Each type copies its own extra fields, and any other code
					// leaves the kind as set by the constructor.
					case TRADE:
						order.setOrderId(map.get("listid"));
						order.setCreateTime(map.get("create_time"));
						if ("1".equals(map.get("list_type"))) {
							order.setKind(TransactionKind.CHARGE);
						} else if ("2".equals(map.get("list_type"))) {
							order.setKind(TransactionKind.PAY);
							order.setSpbillno(map.get("spbillno"));
							order.setMemo(map.get("memo"));
							order.setTradeType(map.get("trade_type"));
							order.setAttach(map.get("attach"));
						} else if ("3".equals(map.get("list_type"))) {
							order.setKind(TransactionKind.TRANSFER_ACCOUNT);
							order.setMemo(map.get("memo"));
							order.setTradeType(map.get("trade_type"));
							order.setPayerName(map.get("payer_name"));
							order.setPayeeName(map.get("payee_name"));
						}
						order.setState(map.get("trade_state"));
						order.setLstate(map.get("lstate"));
						order.setTotalMoney(Long.parseLong(map
								.get("total_money")));
						order.setFee(Long.parseLong(map.get("fee")));
						// Pay rows in the mixed list show no fee, the same as the PAY case below,
						// which always sets 0.
						if ("2".equals(map.get("list_type")))
							order.setFee(0);
						order.setPayeeUin(map.get("payee_uin"));
						order.setPayerUin(map.get("payer_uin"));
						order.setPayTime(map.get("pay_time"));
						break;
					case CHARGE:
						order.setOrderId(map.get("listid"));
						order.setCreateTime(map.get("create_time"));
						order.setKind(TransactionKind.CHARGE);
						order.setState(map.get("trade_state"));
						order.setLstate(map.get("lstate"));
						order.setTotalMoney(Long.parseLong(map
								.get("total_money")));
						order.setFee(Long.parseLong(map.get("fee")));
						order.setPayTime(map.get("pay_time"));
						break;
					case PAY:
						order.setOrderId(map.get("listid"));
						order.setCreateTime(map.get("create_time"));
						order.setKind(TransactionKind.PAY);
						order.setState(map.get("trade_state"));
						order.setLstate(map.get("lstate"));
						order.setTotalMoney(Long.parseLong(map
								.get("total_money")));
						order.setSpbillno(map.get("spbillno"));
						order.setFee(0);
						order.setMemo(map.get("memo"));
						order.setPayTime(map.get("pay_time"));
						order.setTradeType(map.get("trade_type"));
						order.setAttach(map.get("attach"));
						break;
					case REFUND:
						// Refund rows use their own field names and lstate is set empty.
						// refund_time goes into payTime, which RefundDetailActivity shows as the
						// refund time.
						order.setOrderId(map.get("refund_listid"));
						order.setCreateTime(map.get("create_time"));
						order.setKind(TransactionKind.REFUND);
						order.setState(map.get("refund_state"));
						order.setLstate("");
						order.setTotalMoney(Long.parseLong(map
								.get("refund_money")));
						order.setFee(Long.parseLong(map.get("refund_fee")));
						order.setRefundId(map.get("refund_id"));
						order.setProductMemo(map.get("product_memo"));
						order.setPayTime(map.get("refund_time"));
						break;
					case WITHDRAW:
					case TRANSFER_BANKCARD:
						order.setOrderId(map.get("draw_id"));
						order.setCreateTime(map.get("create_time"));
						// The row's own trade_type, not orderType, chooses between WITHDRAW and
						// TRANSFER_BANKCARD. The account name comes from a different field for
						// each.
						if ("1".equals(map.get("trade_type"))) {
							order.setKind(TransactionKind.WITHDRAW);
							order.setAccName(map.get("name"));
						} else if ("3".equals(map.get("trade_type"))) {
							order.setKind(TransactionKind.TRANSFER_BANKCARD);
							order.setAccName(map.get("acc_name"));
						}
						order.setState(map.get("trade_state"));
						order.setLstate(map.get("lstate"));
						order.setTotalMoney(Long.parseLong(map
								.get("total_money")));
						order.setFee(Long.parseLong(map.get("fee")));
						order.setBankName(map.get("bank_name"));
						order.setCardTail(map.get("card_tail"));
						order.setMemo(map.get("memo"));
						order.setPayTime(map.get("pay_time"));
						break;
					case TRANSFER_ACCOUNT:
						order.setOrderId(map.get("listid"));
						order.setCreateTime(map.get("create_time"));
						order.setKind(TransactionKind.TRANSFER_ACCOUNT);
						order.setState(map.get("trade_state"));
						order.setLstate(map.get("lstate"));
						order.setTotalMoney(Long.parseLong(map
								.get("total_money")));
						order.setFee(Long.parseLong(map.get("fee")));
						order.setPayeeUin(map.get("payee_uin"));
						order.setPayerUin(map.get("payer_uin"));
						order.setMemo(map.get("memo"));
						order.setTradeType(map.get("trade_type"));
						order.setPayTime(map.get("pay_time"));
						order.setPayerName(map.get("payer_name"));
						order.setPayeeName(map.get("payee_name"));
						break;
					}
					// Raw state codes map to display text by kind. A code outside the listed ones
					// keeps the raw code as its text, except for refunds, which fall back to
					// refund_status_other. Example: a PAY row with trade_state 3 gets
					// order_status_success, while a withdrawal with 3 gets order_status_handling.
					String statusText = order.getState();
					if (order.getKind().equals(TransactionKind.WITHDRAW)
							|| order.getKind().equals(
									TransactionKind.TRANSFER_BANKCARD)) {
						if ("1".equals(statusText)) {
							statusText = getString(R.string.order_status_going);
						} else if ("7".equals(statusText)) {
							statusText = getString(R.string.order_status_success);
						} else if ("9".equals(statusText)) {
							statusText = getString(R.string.order_status_failed);
						} else if ("8".equals(statusText)) {
							statusText = getString(R.string.order_status_reminded);
						} else if ("2".equals(statusText)
								|| "3".equals(statusText)
								|| "4".equals(statusText)
								|| "5".equals(statusText)
								|| "6".equals(statusText)) {
							statusText = getString(R.string.order_status_handling);
						}
					} else if (order.getKind().equals(TransactionKind.REFUND)) {
						if ("9".equals(statusText)) {
							statusText = getString(R.string.refund_status_processing);
						} else if ("10".equals(statusText)) {
							statusText = getString(R.string.refund_status_success);
						} else if ("11".equals(statusText)) {
							statusText = getString(R.string.refund_status_failed);
						} else if ("12".equals(statusText)) {
							statusText = getString(R.string.refund_status_returned);
						} else {
							statusText = getString(R.string.refund_status_other);
						}
					} else {
						if ("1".equals(statusText)) {
							statusText = getString(R.string.order_status_going);
						} else if ("2".equals(statusText)
								|| "3".equals(statusText)
								|| "4".equals(statusText)) {
							statusText = getString(R.string.order_status_success);
						} else if ("5".equals(statusText)
								|| "6".equals(statusText)
								|| "7".equals(statusText)
								|| "8".equals(statusText)) {
							statusText = getString(R.string.order_status_failed);
						}
					}
					// The detail screens show this text through getStatusText.
					order.setStatusText(statusText);
					// Rows are only appended; this method never clears orders.
					orders.add(order);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			showLoadFailed();
		}

	}

	@Override
	protected void onContentViewCreated(View contentView) {
		setTitleText(getString(R.string.your_orders_label));
		addRightButton(R.string.filter_label);
		setTitleBarColor(R.color.title_bar_color);
		// The title bar gets the string resource and txt_title gets fixed text. onActivityResult
		// rewrites both for the chosen kind.
		titleText = (TextView) contentView.findViewById(R.id.txt_title);
		titleText.setText("交易记录");
		orderListView = (SwipeMenuListView) contentView
				.findViewById(R.id.order_list);
		refreshLayout = (SwipeRefreshLayout) contentView
				.findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout
				.setColorSchemeResources(R.color.text_color_highlight_dark_orange);
		refreshLayout
				.setProgressBackgroundColorSchemeResource(R.color.text_color_whitesmoke);
		// The adapter is given the same orders list that parseOrders appends to.
		adapter = new OrderListAdapter(getActivity(), orders);
		footerView = View.inflate(getActivity(),
				R.layout.footer_loading_layout, null);
		orderListView.setAdapter(adapter);
		orderListView.setOnItemClickListener(this);
		orderListView.addFooterView(footerView);
		orderListView.setOnScrollListener(new OrderListScrollListener(this));
	}

	@Override
	protected void onViewClick(View view) {
		// Opens ChooseTypeActivity with request code 1; the chosen kind comes back in
		// onActivityResult.
		if (view.getId() == R.id.text_button) {
			startActivityForResult(
					new Intent(getActivity(), ChooseTypeActivity.class), 1);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result Intent counts; requestCode and resultCode are not checked.
		if (data != null) {
			orderType = (TransactionKind) data.getSerializableExtra("orderType");
			// The two transfer kinds show the kind label alone in the title bar and one shared
			// transfer heading. Every other kind adds a suffix to its label in both titles.
			switch(orderType) {
			  default:
				  setTitleText(TransactionKind.getLabel(getActivity(), orderType) + "账单");
				  titleText.setText(TransactionKind.getLabel(getActivity(), orderType) + "记录");
				  break;
			  case TRANSFER_ACCOUNT:
			  case TRANSFER_BANKCARD:
				  setTitleText(TransactionKind.getLabel(getActivity(), orderType));
				  titleText.setText("转账记录");
				  break;
			}
			
			// Starts the new kind from page 1 with the progress bar shown.
			pageIndex = 1;
			loadOrders(pageIndex, 1, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has no header views, so row positions index orders directly; the footer row
		// comes after the last order and opens nothing.
		if (position >= orders.size()) {
			return;
		}
		TransactionRecord order = orders.get(position);
		Intent detailIntent = new Intent();
		// The record travels as the Serializable extra "order", which each detail activity reads
		// back with getSerializableExtra.
		detailIntent.putExtra("order", order);
		// The screen is chosen from the row's own kind, so rows from the mixed TRADE list open the
		// charge, pay or transfer screen.
		switch (order.getKind()) {
		case TRANSFER_ACCOUNT:
			detailIntent.setClass(getActivity(), TransferToAccountDetailActivity.class);
			break;
		case TRANSFER_BANKCARD:
			detailIntent.setClass(getActivity(), TransferToBankCardDetailActivity.class);
			break;
		case CHARGE:
			detailIntent.setClass(getActivity(), ChargeDetailActivity.class);
			break;
		case PAY:
			detailIntent.setClass(getActivity(), PayDetailActivity.class);
			break;
		case WITHDRAW:
			detailIntent.setClass(getActivity(), WithdrawDetailActivity.class);
			break;
		case REFUND:
			detailIntent.setClass(getActivity(), RefundDetailActivity.class);
			break;
		}
		startActivity(detailIntent);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Passes false for the progress bar, and the swipe layout's own spinner is the visible
		// feedback.
		loadOrders(pageIndex, 1, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, including on return from a detail screen, and paging
		// starts again from there.
		pageIndex = 1;
		loadOrders(pageIndex, 1, false);
	}

}
