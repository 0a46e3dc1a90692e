package com.syralor.tfb.activity.installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.installment.bean.AccountInfo;
import com.syralor.tfb.activity.installment.bean.ExtraInfo;
import com.syralor.tfb.base.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.State.Ly;
import backend.State.LyOrder;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class InstalmentRulesTest {

	@Rule
	public ServerRule rule = new ServerRule();

	Ly ly;

	@Before
	public void logIn() {
		rule.server.createUser("13800000031", "13800000031", "abc12345", "135790", true, 10000);
		Flow.login("13800000031", "abc12345");
		ly = rule.server.state().user("13800000031").ly;
		AppConfig.logBuffer = new StringBuffer("00000000");
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls) {
		return open(cls, null);
	}

	@Test
	public void theOrderListKeepsTheServersOrderAcrossPages() {
		for (int i = 0; i < 12; i++) {
			ly.orders.add(new LyOrder("LY8000" + (10 + i)));
		}
		OrderListActivity list = open(OrderListActivity.class);
		OrderListFragment fragment = (OrderListFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.installment_order_list);
		Flow.waitFor(() -> !fragment.isLoading && fragment.orderList.size() >= 10);
		ViewGroup refresh = list.findViewById(R.id.installment_order_list);
		ListView rows = (ListView) refresh.getChildAt(refresh.getChildCount() - 1);
		rows.setSelection(rows.getCount() - 1);
		Flow.waitFor(() -> fragment.orderList.size() == 12);
		for (int i = 0; i < 12; i++) {
			assertEquals(ly.orders.get(i).id, fragment.orderList.get(i).text1);
		}
	}

	@Test
	public void theResendCountdownTicksOncePerSecond() throws Exception {
		ly.orders.add(new LyOrder("LY800001"));
		ExtraInfo order = new ExtraInfo();
		order.text1 = "LY800001";
		OrderDetailActivity detail = open(OrderDetailActivity.class,
				new Intent().putExtra("order", order));
		Flow.waitFor(() -> detail.countdown < 60);
		Thread.sleep(300);
		assertEquals(59, detail.countdown);
	}
}
