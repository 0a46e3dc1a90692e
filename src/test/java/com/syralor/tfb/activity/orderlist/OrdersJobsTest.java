package com.syralor.tfb.activity.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.CashierFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.base.AppConfig;

import backend.State;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

	static final String ME = "13800000031", OTHER = "13800000032", PWD = "abc12345", PAY_PWD = "135790";

	@Rule
	public ServerRule rule = new ServerRule();

	MainTabActivity main;

	@Before
	public void setUp() {
		CashierFlow.freshCardCache();
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		rule.server.createUser(ME, ME, PWD, PAY_PWD, true, 100000);
		rule.server.createUser(OTHER, OTHER, PWD, PAY_PWD, true, 0);
		// Every test starts from ME's logged-in main screen.
		main = Flow.login(ME, PWD);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the orders tab and waits for its first page. */
	OrderListFragment ordersTab() {
		// Index 1 is the orders tab. The fragment is found by its tag, the order_title string, and
		// only after waiting for it to exist.
		main.tabHost.setCurrentTab(1);
		Flow.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.order_title)) != null);
		OrderListFragment tab = (OrderListFragment) main.getSupportFragmentManager()
				.findFragmentByTag(main.getString(R.string.order_title));
		settled(tab);
		return tab;
	}

	/** Waits until no page of the list is loading. */
	static void settled(OrderListFragment tab) {
		// The list counts as settled only while loading and hasMore are both false at the same
		// poll.
		Flow.waitFor(() -> !tab.loading && !tab.hasMore);
	}

	/** Scrolls to the end of the list until it has loaded every page. */
	static void scrollToTheEnd(OrderListFragment tab) {
		ListView list = (ListView) tab.rootView.findViewById(R.id.order_list);
		Flow.waitFor(() -> {
			// The last row is selected again on every poll, because each appended page makes the
			// list longer. The wait ends only when allLoaded is set and neither flag is up.
			list.setSelection(list.getCount() - 1);
			return tab.allLoaded && !tab.loading && !tab.hasMore;
		});
	}

	/** Filters the list by the kind of the chooser's button. */
	static void filter(MainTabActivity main, OrderListFragment tab, int button) {
		tab.rootView.findViewById(R.id.text_button).performClick();
		ChooseTypeActivity choose = Flow.next(main, ChooseTypeActivity.class);
		choose.findViewById(button).performClick();
		// The list is emptied before the chooser's result is handled, so the settled wait and the
		// size checks that follow see only the rows loaded for the new kind.
		tab.orders.clear();
		CashierFlow.result(main, choose);
		settled(tab);
	}

	/** Taps row position of the list and creates the detail screen it opens. */
	<T extends Activity> T open(OrderListFragment tab, int position, Class<T> cls) {
		ListView list = (ListView) tab.rootView.findViewById(R.id.order_list);
		// The row view comes from the adapter so the click carries a real view, and the position
		// doubles as the row id. The detail activity is started on main, which is why Flow.next
		// takes main.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Flow.next(main, cls);
	}

	@Test
	public void transactionListPagesFiltersAndEmpty() {
		// Eleven transfers of 100, 200 … 1100 exist before the tab first loads.
		for (int i = 1; i <= 11; i++) {
			CashierFlow.transfer(OTHER, 100 * i);
		}
		OrderListFragment tab = ordersTab();
		// This 5000 transfer is made after the first load, so it appears only through onRefresh.
		// Being the newest, it comes first.
		CashierFlow.transfer(OTHER, 5000);
		tab.onRefresh();
		settled(tab);
		// A page holds 10 rows, so only 10 of the 12 orders show until the list is scrolled. After
		// scrolling, the last of the 12 is the oldest order, the 100 transfer.
		assertEquals(10, tab.orders.size());
		assertEquals(5000, tab.orders.get(0).getTotalMoney());
		scrollToTheEnd(tab);
		assertEquals(12, tab.orders.size());
		assertEquals(100, tab.orders.get(11).getTotalMoney());
		ListView list = (ListView) tab.rootView.findViewById(R.id.order_list);
		// Once every page is in, the footer label inside the list shows the no-more text.
		assertEquals("没有更多了", ((TextView) list.findViewById(R.id.txt_label)).getText().toString());

		filter(main, tab, R.id.btn_refund);
		// No refunds exist, so the refund filter leaves an empty list. The footer text stays the
		// same, and the header title changes to the refund kind.
		assertEquals(0, tab.orders.size());
		assertEquals("没有更多了", ((TextView) list.findViewById(R.id.txt_label)).getText().toString());
		assertEquals("退款记录", ((TextView) tab.rootView.findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void tappingTheFooterWhileTheFirstPageLoadsOpensNothing() {
		main.tabHost.setCurrentTab(1);
		Flow.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.order_title)) != null);
		OrderListFragment tab = (OrderListFragment) main.getSupportFragmentManager()
				.findFragmentByTag(main.getString(R.string.order_title));
		ListView list = (ListView) tab.rootView.findViewById(R.id.order_list);
		// No rows have loaded yet, so this index is the footer's position, the first row after the
		// orders.
		int footer = tab.orders.size();
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		settled(tab);
		// A footer tap made while the first page is loading must start no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void chargeDetail() {
		// The serial returned by bindCard pays for a 30000 charge, which the detail shows as
		// "300.00".
		String serial = CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", ME);
		String listid = CashierFlow.charge(rule.server, PAY_PWD, serial, ME, 30000);
		OrderListFragment tab = ordersTab();
		filter(main, tab, R.id.btn_charge);
		ChargeDetailActivity detail = open(tab, 0, ChargeDetailActivity.class);
		assertEquals("300.00", text(detail, R.id.text_amount));
		assertEquals("成功", text(detail, R.id.text_name));
		assertEquals(listid, text(detail, R.id.text_order_id));
		assertEquals(rule.server.state().order(listid).createTime, text(detail, R.id.text_status));
		// The bank-and-tail remark fills in after the other fields, so the test waits for it. The
		// card ending 1234 gives the tail (1234).
		Flow.waitFor(() -> "中国工商银行尾号(1234)".equals(text(detail, R.id.text_remark)));
	}

	@Test
	public void payAnUnpaidMobileTopUpFromItsDetail() {
		// Creates an unpaid mobile top-up order of 5000 straight through the API. The detail shows
		// "49.75", and paying takes 4975 from ME's balance rather than the 5000 that was sent.
		String listid = CashierFlow.call(AppConfig.createMobileTopupOrderUrl, "mobile", "13900000001", "amount", "5000").get("listid");
		OrderListFragment tab = ordersTab();
		filter(main, tab, R.id.btn_pay);
		PayDetailActivity detail = open(tab, 0, PayDetailActivity.class);
		Flow.waitFor(() -> "未支付".equals(text(detail, R.id.txt_name)));
		assertEquals("49.75", text(detail, R.id.txt_amount));
		assertEquals("付款 - 充值", text(detail, R.id.txt_status));
		CashierFlow.tap(detail, R.id.btn_client);
		AffirmPayActivity pay = Flow.next(detail, AffirmPayActivity.class);
		// The test waits until card_info shows the balance option before it confirms with the pay
		// password.
		Flow.waitFor(() -> text(pay, R.id.card_info).startsWith("余额支付"));
		CashierFlow.confirm(pay, PAY_PWD);
		Flow.waitFor(() -> "交易成功".equals(CashierFlow.dialogText(R.id.text)));
		assertEquals("3", rule.server.state().order(listid).state);
		assertEquals(100000 - 4975, rule.server.state().user(ME).balance);
	}

	@Test
	public void continueOrCancelATransferToAnAccount() {
		// Two transfers to OTHER. The list is newest first, so row 0 is the 3000 transfer and row
		// 1 the 2000 transfer.
		String first = CashierFlow.transfer(OTHER, 2000);
		String second = CashierFlow.transfer(OTHER, 3000);
		OrderListFragment tab = ordersTab();
		filter(main, tab, R.id.btn_transfer_account);
		TransferToAccountDetailActivity cancel = open(tab, 0, TransferToAccountDetailActivity.class);
		assertEquals(second, text(cancel, R.id.txt_order_id));
		assertEquals("-", text(cancel, R.id.txt_sign));
		assertEquals("30.00", text(cancel, R.id.txt_amount));
		assertEquals("进行中", text(cancel, R.id.txt_name));
		// The account line masks the middle four digits of OTHER's number and replaces the first
		// character of OTHER's true name with "*".
		assertEquals("138****0032 *" + rule.server.state().user(OTHER).trueName.substring(1), text(cancel, R.id.txt_account));
		// Tapping txt_report on the in-progress transfer cancels it. The status turns to the
		// cancelled text, the server order state becomes "5", and btn_client is hidden.
		CashierFlow.tap(cancel, R.id.txt_report);
		Flow.waitFor(() -> "已取消".equals(text(cancel, R.id.txt_name)));
		assertEquals("5", rule.server.state().order(second).state);
		assertTrue(!cancel.findViewById(R.id.btn_client).isShown());

		TransferToAccountDetailActivity detail = open(tab, 1, TransferToAccountDetailActivity.class);
		CashierFlow.tap(detail, R.id.btn_client);
		AffirmPayActivity pay = Flow.next(detail, AffirmPayActivity.class);
		assertEquals("20.00", text(pay, R.id.text_total));
		CashierFlow.confirm(pay, PAY_PWD);
		Flow.waitFor(() -> "2".equals(rule.server.state().order(first).state));
		// Continuing the older transfer pays the full 2000 to OTHER, who started with 0.
		assertEquals(2000, rule.server.state().user(OTHER).balance);
	}

	@Test
	public void continueOrCancelATransferToABankCard() {
		// Two transfers to a bank card. A fee of 100 is added to each, so the 20000 transfer is
		// confirmed at "201.00" and takes 20100 from ME, while the 30000 transfer shows a fee of
		// "1.00".
		String first = CashierFlow.transferToCard(20000);
		String second = CashierFlow.transferToCard(30000);
		OrderListFragment tab = ordersTab();
		filter(main, tab, R.id.btn_transfer_bankcard);
		TransferToBankCardDetailActivity cancel = open(tab, 0, TransferToBankCardDetailActivity.class);
		assertEquals(second, text(cancel, R.id.tv_listid));
		assertEquals("300.00", text(cancel, R.id.tv_amount));
		assertEquals("1.00", text(cancel, R.id.tv_fee));
		assertEquals("中国农业银行尾号(5678)李四", text(cancel, R.id.tv_detail));
		assertEquals("货款", text(cancel, R.id.tv_memo));
		CashierFlow.tap(cancel, R.id.tv_query_link);
		Flow.waitFor(() -> "已取消".equals(text(cancel, R.id.tv_status)));
		assertEquals("9", rule.server.state().order(second).state);

		TransferToBankCardDetailActivity detail = open(tab, 1, TransferToBankCardDetailActivity.class);
		CashierFlow.tap(detail, R.id.btn_confirm);
		AffirmPayActivity pay = Flow.next(detail, AffirmPayActivity.class);
		assertEquals("201.00", text(pay, R.id.text_total));
		CashierFlow.confirm(pay, PAY_PWD);
		Flow.waitFor(() -> "7".equals(rule.server.state().order(first).state));
		assertEquals(100000 - 20100, rule.server.state().user(ME).balance);
	}

	@Test
	public void withdrawalDetail() {
		String card = CashierFlow.bindDrawCard(rule.server, ME, "6221010000001234");
		// Applies for a 50000 withdrawal with a fee of 100 (total 50100) and confirms it with the
		// MD5 of the pay password. Both calls go straight through the API before the tab loads.
		String drawid = CashierFlow.call(AppConfig.withdrawApplyUrl, "bind_serialno", card, "draw_money", "50000",
				"fee", "100", "total_money", "50100").get("drawid");
		CashierFlow.call(AppConfig.withdrawConfirmUrl, "drawid", drawid, "pay_pwd", CashierFlow.md5(PAY_PWD));
		OrderListFragment tab = ordersTab();
		filter(main, tab, R.id.btn_withdraw);
		WithdrawDetailActivity detail = open(tab, 0, WithdrawDetailActivity.class);
		assertEquals("500.00", text(detail, R.id.tv_amount));
		assertEquals("1.00", text(detail, R.id.tv_fee));
		assertEquals("成功", text(detail, R.id.tv_status));
		assertEquals(drawid, text(detail, R.id.tv_listid));
		Flow.waitFor(() -> ("中国工商银行尾号(1234)" + rule.server.state().user(ME).trueName).equals(text(detail, R.id.tv_detail)));
	}

	@Test
	public void refundDetail() {
		// A 2500 merchant payment is refunded in the server state. The refund detail shows the
		// refund's id and, as its trade type, the paid order's id.
		State.Order paid = CashierFlow.merchantPayment(rule.server, 2500);
		State.Order refund = rule.server.state().refund(paid.id);
		OrderListFragment tab = ordersTab();
		filter(main, tab, R.id.btn_refund);
		RefundDetailActivity detail = open(tab, 0, RefundDetailActivity.class);
		assertEquals("25.00", text(detail, R.id.txt_amount));
		assertEquals("退款成功", text(detail, R.id.txt_name));
		assertEquals(refund.id, text(detail, R.id.txt_order_id));
		assertEquals(paid.id, text(detail, R.id.txt_trade_type));
		assertEquals("便利店", text(detail, R.id.txt_pay_time));
	}
}
