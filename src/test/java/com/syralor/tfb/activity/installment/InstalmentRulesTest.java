/*
 * Checks the instalment screens' rules one screen at a time, building each activity directly from
 * a hand-made intent instead of walking from the home screen. Every test logs in a fresh user on
 * ServerRule's fake server and resets the static AppConfig.installmentSteps, which the screens
 * read and update alongside the server's ly.step flags. The tests cover paging in the order list,
 * the SMS resend countdown, required-field and format checks, routing to the first unfinished
 * step, the region pickers, file size limits, reopened forms and the signed agreement page. Popup
 * picks reuse InstalmentJobsTest.pick.
 */
package com.syralor.tfb.activity.installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.installment.bean.AccountInfo;
import com.syralor.tfb.activity.installment.bean.OrderInfo;
import com.syralor.tfb.base.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.State.Ly;
import backend.State.LyOrder;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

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
		// installmentSteps is static and outlives each test, so it is reset to eight cleared flags
		// here; tests that need another start state overwrite it afterwards.
		AppConfig.installmentSteps = new StringBuffer("00000000");
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs create, start and resume, so the returned activity is visible and has started
		// its server requests.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls) {
		// Passes a null intent through to buildActivity, for screens that read no extras.
		return open(cls, null);
	}

	@Test
	public void theOrderListKeepsTheServersOrderAcrossPages() {
		for (int i = 0; i < 12; i++) {
			// Ids run from LY800010 to LY800021, and the test expects the list in this insertion
			// order.
			ly.orders.add(new LyOrder("LY8000" + (10 + i)));
		}
		OrderListActivity list = open(OrderListActivity.class);
		OrderListFragment fragment = (OrderListFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.installment_order_list);
		// The first page brings in at least ten orders; selecting the last row then makes the
		// fragment fetch the next page.
		Flow.waitFor(() -> !fragment.isLoading && fragment.orderList.size() >= 10);
		ViewGroup refresh = list.findViewById(R.id.installment_order_list);
		ListView rows = (ListView) refresh.getChildAt(refresh.getChildCount() - 1);
		rows.setSelection(rows.getCount() - 1);
		Flow.waitFor(() -> fragment.orderList.size() == 12);
		for (int i = 0; i < 12; i++) {
			// Compares by index, so a page appended out of order or duplicated fails here.
			assertEquals(ly.orders.get(i).id, fragment.orderList.get(i).listId);
		}
	}

	@Test
	public void theResendCountdownTicksOncePerSecond() throws Exception {
		ly.orders.add(new LyOrder("LY800001"));
		OrderInfo order = new OrderInfo();
		order.listId = "LY800001";
		OrderDetailActivity detail = open(OrderDetailActivity.class,
				new Intent().putExtra("order", order));
		// The countdown starts at 60 and drops below it on the first tick; 300 ms later it must
		// still be 59, so a second tick within that time fails the test.
		Flow.waitFor(() -> detail.countdown < 60);
		Thread.sleep(300);
		assertEquals(59, detail.countdown);
	}

	@Test
	public void eachStepRefusesAnEmptyRequiredField() {
		AccountInfoActivity account = open(AccountInfoActivity.class);
		Flow.waitFor(() -> account.accountInfo.certTail != null);
		View submit = account.findViewById(R.id.submit);
		// An empty name disables submit at once, before any click.
		Flow.type(account, R.id.name_input, "");
		assertFalse(submit.isEnabled());
		Flow.type(account, R.id.name_input, "张三");
		assertTrue(submit.isEnabled());
		// February 31 is not a real date, so the format check refuses it with invalid_format.
		Flow.type(account, R.id.issue_date_input, "20150231");
		submit.performClick();
		assertEquals(account.getString(R.string.invalid_format), ShadowToast.getTextOfLatestToast());
		Flow.type(account, R.id.issue_date_input, "20150131");
		Flow.type(account, R.id.expire_date_input, "20350131");
		// With valid dates, the next check reached is the missing front photo.
		submit.performClick();
		assertEquals(account.getString(R.string.lyfq_front_photo_check), ShadowToast.getTextOfLatestToast());

		// An AccountInfo with no fields set leaves submit disabled on the second form.
		AccountInfoActivity2 base = open(AccountInfoActivity2.class, new Intent().putExtra("accountInfo", new AccountInfo()));
		assertFalse(base.findViewById(R.id.submit).isEnabled());
		BankcardInfoActivity bank = open(BankcardInfoActivity.class);
		Flow.type(bank, R.id.cardNoInput, "6221010000001234");
		// A card number alone leaves submit disabled.
		assertFalse(bank.findViewById(R.id.submit).isEnabled());
		CareerInfoActivity career = open(CareerInfoActivity.class);
		Flow.type(career, R.id.career_company_name, "示例公司");
		assertFalse(career.findViewById(R.id.submit_btn).isEnabled());

		// fillContacts leaves submit enabled, so this click reaches the agreement check and is
		// refused with tips_unagree.
		ContactsInfoActivity contacts = fillContacts("13900000001");
		contacts.findViewById(R.id.submit_btn).performClick();
		assertEquals(contacts.getString(R.string.tips_unagree), ShadowToast.getTextOfLatestToast());
		// A seven-digit mobile is refused with mobile_wrong even with the agreement ticked, and
		// nothing reaches the server.
		Flow.type(contacts, R.id.contact_one_mobile, "1390000");
		((CheckBox) contacts.findViewById(R.id.agreement_check_box)).setChecked(true);
		contacts.findViewById(R.id.submit_btn).performClick();
		assertEquals(contacts.getString(R.string.mobile_wrong), ShadowToast.getTextOfLatestToast());
		assertTrue(ly.contacts.isEmpty());
	}

	ContactsInfoActivity fillContacts(String mobileOne) {
		ContactsInfoActivity contacts = open(ContactsInfoActivity.class);
		// The relation lists load from the server; picking before relationOneMap fills would fail
		// in pick.
		Flow.waitFor(() -> !contacts.relationOneMap.isEmpty());
		InstalmentJobsTest.pick(contacts, R.id.contact_one_relation, "父亲");
		Flow.type(contacts, R.id.contact_one_mobile, mobileOne);
		Flow.type(contacts, R.id.contact_one_name, "张大");
		InstalmentJobsTest.pick(contacts, R.id.contact_two_relation, "朋友");
		Flow.type(contacts, R.id.contact_two_mobile, "13900000002");
		Flow.type(contacts, R.id.contact_two_name, "王五");
		assertTrue(contacts.findViewById(R.id.submit_btn).isEnabled());
		return contacts;
	}

	@Test
	public void aSavedStepLeadsOnToTheFirstStepStillMissing() {
		// Flags 1 and 2 are already set and the contacts step sets flag 3, giving "01110000"; the
		// first clear flag is then 0, so the account step opens next.
		AppConfig.installmentSteps = new StringBuffer("01100000");
		ContactsInfoActivity contacts = fillContacts("13900000001");
		((CheckBox) contacts.findViewById(R.id.agreement_check_box)).setChecked(true);
		contacts.findViewById(R.id.submit_btn).performClick();
		Flow.next(contacts, AccountInfoActivity.class);
		assertTrue(contacts.isFinishing());
		assertEquals("01110000", AppConfig.installmentSteps.toString());
		assertEquals('1', ly.step[3]);
	}

	@Test
	public void theRegionPickersListTheChosenRegionsChildren() {
		AccountInfo info = new AccountInfo();
		info.provinceid = "440000";
		info.provinceName = "广东省";
		info.cityid = "440300";
		info.cityName = "深圳市";
		info.areaid = "440305";
		info.areaName = "南山区";
		info.certIssueDate = "20150131";
		info.certExpireDate = "20350131";
		AccountInfoActivity2 base = open(AccountInfoActivity2.class, new Intent().putExtra("accountInfo", info));
		// Both the city and the area lists are loaded from the preset ids, and the fake server has
		// two entries in each.
		Flow.waitFor(() -> base.cityMap.size() == 2 && base.areaMap.size() == 2);
		assertEquals("福田区", base.areaMap.get("440304"));

		InstalmentJobsTest.pick(base, R.id.province_selector, "浙江省");
		// Picking another province clears the chosen city text before its cities arrive.
		assertEquals("", base.cityText.getText().toString());
		Flow.waitFor(() -> base.cityMap.containsKey("330100"));
		InstalmentJobsTest.pick(base, R.id.city_selector, "杭州市");
		Flow.waitFor(() -> base.areaMap.containsKey("330106"));
		InstalmentJobsTest.pick(base, R.id.area_selector, "西湖区");
		Flow.type(base, R.id.mobile_input, "13800000031");
		Flow.type(base, R.id.mail_input, "a@example.com");
		Flow.type(base, R.id.address_input, "文三路1号");
		Flow.type(base, R.id.im_no_input, "10001");
		InstalmentJobsTest.pick(base, R.id.abode_situation_input, "自置");
		InstalmentJobsTest.pick(base, R.id.education_input, "大专");
		InstalmentJobsTest.pick(base, R.id.degree_input, "其他");
		base.findViewById(R.id.submit).performClick();
		// The submit is saved asynchronously; flag 0 turning on marks the base step saved, after
		// which the stored ids are read.
		Flow.waitFor(() -> ly.step[0] == '1');
		// The saved ids are those of the newly picked regions, not of the preset ones.
		assertEquals("330000 330100 330106", ly.base.get("provinceid") + " " + ly.base.get("cityid") + " "
				+ ly.base.get("areaid"));
	}

	@Test
	public void aTooLargeFileIsRefusedBeforeUpload() throws Exception {
		AccountInfoActivity account = open(AccountInfoActivity.class);
		account.findViewById(R.id.front_photo_upload_launcher).performClick();
		// The result carries a file path in "photo_path" instead of a content URI, which skips
		// SelectPicActivity.
		shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("photo_path", bigFile(account, "IMG_1.jpg")));
		assertEquals(account.getString(R.string.upload_file_is_too_large), ShadowToast.getTextOfLatestToast());
		// The refused photo leaves no file name, so submitting still asks for the front photo.
		assertEquals("", ((TextView) account.findViewById(R.id.front_photo_name)).getText().toString());
		Flow.type(account, R.id.issue_date_input, "20150131");
		Flow.type(account, R.id.expire_date_input, "20350131");
		account.findViewById(R.id.submit).performClick();
		assertEquals(account.getString(R.string.lyfq_front_photo_check), ShadowToast.getTextOfLatestToast());

		VideoActivity video = open(VideoActivity.class);
		video.findViewById(R.id.btn_upload_vid).performClick();
		shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(VideoActivity2.EXTRA_VIDEO_PATH, bigFile(video, "1identify.mp4")));
		assertEquals(video.getString(R.string.tips_file_too_large), ShadowToast.getTextOfLatestToast());
		assertFalse(video.findViewById(R.id.btn_submit).isEnabled());
		video.findViewById(R.id.btn_upload_vid).performClick();
		shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(VideoActivity2.EXTRA_VIDEO_PATH, video.getExternalCacheDir() + "/2identify.mp4"));
		assertTrue(video.findViewById(R.id.btn_submit).isEnabled());
		video.findViewById(R.id.btn_upload_vid).performClick();
		shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(VideoActivity2.EXTRA_VIDEO_PATH, bigFile(video, "3identify.mp4")));
		// Choosing an oversized video afterwards disables submit again, so the earlier accepted
		// video no longer counts.
		assertFalse(video.findViewById(R.id.btn_submit).isEnabled());
	}

	@Test
	public void theIdentityHubOpensBeforeTheStepsAreLoaded() {
		// null means the steps are not loaded yet; the hub must still open and show the
		// location_group2 image.
		AppConfig.installmentSteps = null;
		IdentifyActivity identify = open(IdentifyActivity.class);
		ImageView status = identify.findViewById(R.id.installment_identify_status_image);
		assertEquals(R.mipmap.location_group2, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aReopenedStepShowsWhatWasSavedAndKeepsTheStoredCard() {
		ly.bank.put("cardid", "6221040000005678");
		ly.bank.put("card_mobile", "13900000009");
		ly.bank.put("bank_name", "中国建设银行");
		ly.bank.put("bank_segment", "1004");
		ly.job.put("company_name", "示例公司");
		ly.job.put("industry_type_cp", "J");
		BankcardInfoActivity bank = open(BankcardInfoActivity.class);
		Flow.waitFor(() -> bank.mobileInput.length() > 0);
		// Only the last four digits of the stored card are shown.
		assertEquals("**** **** **** 5678", bank.cardNoInput.getText().toString());
		// Submitting without retyping keeps the stored card number on the server, not the masked
		// text.
		bank.findViewById(R.id.submit).performClick();
		Flow.waitFor(() -> ly.step[1] == '1');
		assertEquals("6221040000005678", ly.bank.get("cardid"));

		CareerInfoActivity career = open(CareerInfoActivity.class);
		Flow.waitFor(() -> career.companyName.length() > 0);
		// The stored industry code is shown by its label from the industry list.
		assertEquals("金融业", career.industryView.getText().toString());
	}

	@Test
	public void anAgreementPageGetsTheSignedOrderDataAndItsErrorPageLogsOut() throws Exception {
		ProtocolHtmlActivity page = open(ProtocolHtmlActivity.class,
				new Intent().putExtra("listid", "LY800001").putExtra("protocolType", 3));
		ShadowWebView web = shadowOf(page.webView);
		String url = web.getLastLoadedUrl();
		assertEquals(AppConfig.agreementUrl + "/agreement.shtml", url);
		// Finishing the page makes the activity load a javascript:init(...) call; stripping that
		// prefix and the closing parenthesis leaves the JSON argument.
		web.getWebViewClient().onPageFinished(page.webView, url);
		String js = web.getLastLoadedUrl();
		JSONObject init = new JSONObject(js.substring("javascript:init(".length(), js.length() - 1));
		assertEquals("LY800001", init.getString("listid"));
		// The signed text lists channel, listid, sid and userid in alphabetical order and appends
		// key set to AppConfig.desKey; the page's sign must be its MD5.
		String signed = "channel=2&listid=LY800001&sid=" + AppConfig.accessToken + "&userid=13800000031&key="
				+ AppConfig.desKey;
		assertEquals(md5(signed), init.getString("sign"));

		// Returning true means the activity takes over the error page; it shows a dialog whose
		// cancel button logs the user out, clearing AppConfig.userId.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, AppConfig.agreementUrl + "/error.shtml"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		Flow.waitFor(() -> "".equals(AppConfig.userId));
	}

	static String md5(String s) throws Exception {
		// The text is hashed as GBK bytes, so non-ASCII characters must be encoded the same way by
		// the app for the signatures to match.
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("GBK"));
		// BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading zeros
		// so the result is always 32 lowercase hex digits, e.g. a digest starting with byte 0x0a
		// begins "0a".
		return String.format("%032x", new BigInteger(1, d));
	}

	static String bigFile(Activity a, String name) throws Exception {
		File f = new File(a.getExternalCacheDir(), name);
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			// 2 * 1024 * 1024 + 1 is 2,097,153 bytes, one byte over 2 MiB; setLength creates the
			// file at that length and the try block closes it.
			r.setLength(2 * 1024 * 1024 + 1);
		}
		return f.getPath();
	}
}
