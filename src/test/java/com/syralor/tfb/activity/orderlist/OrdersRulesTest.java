/*
 * Checks the orders tab's paging after main is paused and resumed, and how parseOrders and the
 * list adapter turn raw rows into each row's type, amount and status texts. setUp logs ME in with
 * a balance of 100000. openTab then stores the orders fragment in tab, which rows needs. rows
 * bypasses the server: it sets the fragment's kind, feeds parseOrders a hand-built XML reply and
 * renders each parsed order through the adapter. This lets a test check texts for states and
 * fields chosen freely.
 */
package com.syralor.tfb.activity.orderlist;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syralor.tfb.CashierFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.model.TransactionKind;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OrdersRulesTest {

	static final String ME = "13800000041", OTHER = "13800000042", PWD = "abc12345", PAY_PWD = "135790";

	@Rule
	public ServerRule rule = new ServerRule();

	MainTabActivity main;
	OrderListFragment tab;

	@Before
	public void setUp() {
		CashierFlow.freshCardCache();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		rule.server.createUser(ME, ME, PWD, PAY_PWD, true, 100000);
		rule.server.createUser(OTHER, OTHER, PWD, PAY_PWD, true, 0);
		main = Flow.login(ME, PWD);
	}

	void openTab() {
		main.tabHost.setCurrentTab(1);
		// The assignment inside the wait keeps the fragment as soon as it exists, and settled then
		// waits for its first page.
		Flow.waitFor(() -> (tab = (OrderListFragment) main.getSupportFragmentManager()
				.findFragmentByTag(main.getString(R.string.order_title))) != null);
		OrdersJobsTest.settled(tab);
	}

	/** Rows of one kind as parseOrders reads them, and the texts each row shows. */
	String[] rows(TransactionKind kind, String container, String... rows) {
		// The fragment's kind is set by reflection so the rows are read as that kind, and orders
		// is cleared so only these rows are rendered.
		ReflectionHelpers.setField(tab, "orderType", kind);
		tab.orders.clear();
		// Every row gets the same create_time, and String.join puts the row break with that time
		// between rows. So rows "a" and "b" become
		// <row><create_time>…</create_time>a</row><row><create_time>…</create_time>b</row>.
		tab.parseOrders("<root><retcode>00</retcode><" + container + "><row><create_time>2016-05-01 10:00:00</create_time>"
				+ String.join("</row><row><create_time>2016-05-01 10:00:00</create_time>", rows)
				+ "</row></" + container + "></root>");
		ListView list = (ListView) tab.rootView.findViewById(R.id.order_list);
		// The array is sized by what parseOrders kept, which can be fewer than the rows passed in.
		String[] shown = new String[tab.orders.size()];
		for (int i = 0; i < shown.length; i++) {
			android.view.View v = tab.adapter.getView(i, null, list);
			shown[i] = text(v, R.id.tv_type) + "|" + text(v, R.id.tv_amount) + "|" + text(v, R.id.tv_status);
		}
		return shown;
	}

	static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void returningToTheListPagesOnFromPageOne() {
		// At 10 rows a page, 25 orders make three pages of 10, 10 and 5.
		for (int i = 1; i <= 25; i++) {
			CashierFlow.transfer(OTHER, 100 * i);
		}
		openTab();
		tab.onRefresh();
		OrdersJobsTest.settled(tab);
		OrdersJobsTest.scrollToTheEnd(tab);
		assertEquals(25, tab.orders.size());
		// Pausing and resuming main drops the list back to its first page of 10. Scrolling again
		// must reach all 25 orders, with the oldest, the 100 transfer, last.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		Flow.waitFor(() -> tab.orders.size() == 10);
		OrdersJobsTest.settled(tab);
		OrdersJobsTest.scrollToTheEnd(tab);
		assertEquals(25, tab.orders.size());
		assertEquals(100, tab.orders.get(24).getTotalMoney());
	}

	@Test
	public void statusTextsFollowTheKindAndState() {
		openTab();
		String[] draws = rows(TransactionKind.WITHDRAW, "withdraw_list",
				"<draw_id>1</draw_id><trade_type>1</trade_type><trade_state>1</trade_state><total_money>10100</total_money><fee>100</fee>",
				"<draw_id>2</draw_id><trade_type>1</trade_type><trade_state>4</trade_state><total_money>10100</total_money><fee>100</fee>",
				"<draw_id>3</draw_id><trade_type>1</trade_type><trade_state>7</trade_state><total_money>10100</total_money><fee>100</fee>",
				"<draw_id>4</draw_id><trade_type>3</trade_type><trade_state>8</trade_state><total_money>10100</total_money><fee>100</fee><bank_name>中国银行</bank_name><card_tail>5678</card_tail>",
				"<draw_id>5</draw_id><trade_type>3</trade_type><trade_state>9</trade_state><total_money>10100</total_money><fee>100</fee>");
		// Withdrawal amounts are total minus fee with a minus sign: 10100 - 100 = 10000 shows as
		// "-100.00". The status text follows trade_state, and the trade_type 3 row with bank_name
		// and card_tail names the card in its type.
		assertEquals("提现|-100.00|进行中", draws[0]);
		assertEquals("提现|-100.00|处理中", draws[1]);
		assertEquals("提现|-100.00|成功", draws[2]);
		assertEquals("转账 - 中国银行尾号(5678)|-100.00|已提醒", draws[3]);
		assertEquals("失败", draws[4].split("\\|")[2]);

		String[] refunds = rows(TransactionKind.REFUND, "refund_list",
				"<refund_listid>1</refund_listid><refund_state>9</refund_state><refund_money>1000</refund_money><refund_fee>50</refund_fee>",
				"<refund_listid>2</refund_listid><refund_state>10</refund_state><refund_money>1000</refund_money><refund_fee>0</refund_fee>",
				"<refund_listid>3</refund_listid><refund_state>11</refund_state><refund_money>1000</refund_money><refund_fee>0</refund_fee>",
				"<refund_listid>4</refund_listid><refund_state>12</refund_state><refund_money>1000</refund_money><refund_fee>0</refund_fee>",
				"<refund_listid>5</refund_listid><refund_state>13</refund_state><refund_money>1000</refund_money><refund_fee>0</refund_fee>");
		// Refunds add the fee to the money with a plus sign: 1000 + 50 = 1050 shows as "+10.50".
		// State 13 falls to the catch-all text.
		assertEquals("退款|+10.50|退款处理中", refunds[0]);
		assertEquals("退款成功", refunds[1].split("\\|")[2]);
		assertEquals("退款失败", refunds[2].split("\\|")[2]);
		assertEquals("已退回", refunds[3].split("\\|")[2]);
		assertEquals("其他", refunds[4].split("\\|")[2]);
	}

	@Test
	public void amountsAreSignedAndNamedByDirection() {
		openTab();
		String[] trades = rows(TransactionKind.TRADE, "trade_list",
				"<listid>1</listid><list_type>1</list_type><trade_state>2</trade_state><total_money>30000</total_money><fee>0</fee>",
				"<listid>2</listid><list_type>2</list_type><trade_type>8</trade_type><memo>手机充值50元</memo><trade_state>1</trade_state><total_money>4975</total_money><fee>25</fee>",
				"<listid>3</listid><list_type>3</list_type><trade_state>3</trade_state><total_money>2005</total_money><fee>5</fee><payee_uin>" + ME
						+ "</payee_uin><payer_uin>13900001234</payer_uin>",
				"<listid>4</listid><list_type>3</list_type><trade_state>6</trade_state><total_money>1</total_money><fee>0</fee><payee_uin>a1b2@example.com</payee_uin><payer_uin>" + ME
						+ "</payer_uin>",
				"<listid>5</listid><list_type>2</list_type><trade_state>2</trade_state><total_money>x</total_money><fee>0</fee>");
		// The fifth row's total_money "x" is not a number, so parseOrders drops that row and four
		// rows remain.
		assertEquals(4, trades.length);
		assertEquals("充值|+300.00|成功", trades[0]);
		// The list_type 2 row with trade_type 8 puts its memo into the type and shows its total of
		// 4975 as "-49.75".
		assertEquals("付款 - 充值 - 手机充值50元|-49.75|进行中", trades[1]);
		// Where ME is the payee, the sign is plus, the payer's number is masked and the fee is
		// taken off: 2005 - 5 shows as "+20.00". In the next row ME is the payer, so the sign is
		// minus and the payee's address keeps only its first three characters before the mask.
		assertEquals("转账 - 139****1234|+20.00|成功", trades[2]);
		assertEquals("转账 - a1b****@example.com|-0.01|失败", trades[3]);
	}
}
