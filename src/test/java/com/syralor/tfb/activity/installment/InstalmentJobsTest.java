/*
 * Drives the instalment feature end to end under Robolectric against the in-process fake server
 * held by ServerRule. Each test logs in a fresh user, opens the instalment entry from the home
 * grid and walks the screens by clicking views, feeding activity results back by hand and polling
 * with Flow.waitFor. The user's server-side step flags (ly.step) decide where the home screen
 * leads, so tests that start mid-flow write those flags directly before opening it. The static
 * helpers pick, selectPhoto and pickContact stand in for popups, the photo album and the phone's
 * contacts, and InstalmentRulesTest reuses pick.
 */
package com.syralor.tfb.activity.installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.base.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State.Ly;
import backend.State.LyOrder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalmentJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	MainTabActivity main;

	@Before
	public void logIn() {
		// Every later lookup of server state in this class uses this same number as the key.
		rule.server.createUser("13800000021", "13800000021", "abc12345", "135790", true, 10000);
		main = Flow.login("13800000021", "abc12345");
	}

	/** Opens the instalment entry of the home grid and waits for the user state. */
	InstallmentActivity openHome() {
		AdapterView<?> grid = main.findViewById(R.id.entry_grid);
		// Position 0 of the grid is the instalment entry that opens InstallmentActivity.
		grid.performItemClick(null, 0, 0);
		InstallmentActivity home = Flow.next(main, InstallmentActivity.class);
		// The home screen fills step from the server asynchronously, so callers must wait for it
		// before reading the confirm button's text or clicking it.
		Flow.waitFor(() -> home.step != null);
		return home;
	}

	/** Picks the item showing text in the latest popup list (a picker or the v7 PopupMenu). */
	static void pick(String text) {
		// Pickers and the action-bar popup menu both show as a PopupWindow, so the latest one
		// recorded by the shadow application is the one just opened; the assert fails at once if
		// it was already dismissed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// A picker's content view is the ListView itself, while the popup menu wraps it, so in
		// that case the list is looked up by id.
		ListView list = content instanceof ListView ? (ListView) content : (ListView) content.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are compared by toString, so a label must match exactly; the first match is
			// clicked, with its index as both position and id.
			if (text.equals(list.getAdapter().getItem(i).toString())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no item matches, so the failure names the missing label instead of
		// surfacing later as a timed-out wait.
		throw new AssertionError(text + " not offered");
	}

	/** Clicks the view and picks text from the popup it opens. */
	static void pick(Activity a, int id, String text) {
		a.findViewById(id).performClick();
		pick(text);
	}

	@Test
	public void homeOffersTheMenuThenTheVideoOnceTheDataIsComplete() {
		InstallmentActivity home = openHome();
		Button confirm = home.findViewById(R.id.installment_confirm_button);
		// With no step flags set, the button shows the first label and leads to the identity hub.
		assertEquals(home.getString(R.string.installment_confirm_button_1), confirm.getText().toString());
		ViewGroup bar = (ViewGroup) home.getActionBar().getCustomView();
		// The last child of the custom action bar is the menu button; clicking it opens the popup
		// that pick reads.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		pick(home.getString(R.string.menu_identity));
		Flow.next(home, IdentifyActivity.class);

		// Marks the first four step flags done straight in the server state, so the next open
		// offers the second label, which goes through a confirm dialog to the video screen.
		System.arraycopy("1111".toCharArray(), 0, rule.server.state().user("13800000021").ly.step, 0, 4);
		InstallmentActivity again = openHome();
		confirm = again.findViewById(R.id.installment_confirm_button);
		assertEquals(again.getString(R.string.installment_confirm_button_2), confirm.getText().toString());
		confirm.performClick();
		// The dialog's confirm button must be clicked before VideoActivity is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		Flow.next(again, VideoActivity.class);
	}

	@Test
	public void fillTheIdentityDataInFourSteps() throws Exception {
		InstallmentActivity home = openHome();
		home.findViewById(R.id.installment_confirm_button).performClick();
		IdentifyActivity identify = Flow.next(home, IdentifyActivity.class);
		// Calls the hub's click handler directly, with no view, to open the account step.
		identify.accountInfo(null);
		AccountInfoActivity account = Flow.next(identify, AccountInfoActivity.class);
		// Waits for the account data loaded from the server before typing into the form.
		Flow.waitFor(() -> account.accountInfo.certTail != null);
		Flow.type(account, R.id.issue_date_input, "20150131");
		Flow.type(account, R.id.expire_date_input, "20350131");
		selectPhoto(account, R.id.front_photo_upload_launcher);
		selectPhoto(account, R.id.back_photo_upload_launcher);
		account.findViewById(R.id.submit).performClick();

		AccountInfoActivity2 base = Flow.next(account, AccountInfoActivity2.class);
		// The province list loads from the server, and each lower level loads only after its
		// parent is picked; picking before the matching map fills would find no item and fail in
		// pick.
		Flow.waitFor(() -> base.provinceMap.size() > 0);
		Flow.type(base, R.id.mobile_input, "13800000021");
		Flow.type(base, R.id.mail_input, "a@example.com");
		pick(base, R.id.province_selector, "广东省");
		Flow.waitFor(() -> base.cityMap.size() > 0);
		pick(base, R.id.city_selector, "深圳市");
		Flow.waitFor(() -> base.areaMap.size() > 0);
		pick(base, R.id.area_selector, "南山区");
		Flow.type(base, R.id.address_input, "科技园1号");
		pick(base, R.id.abode_situation_input, "租房");
		pick(base, R.id.im_type_input, "QQ号");
		Flow.type(base, R.id.im_no_input, "10001");
		pick(base, R.id.education_input, "本科");
		pick(base, R.id.degree_input, "学士");
		base.findViewById(R.id.submit).performClick();

		BankcardInfoActivity bank = Flow.next(base, BankcardInfoActivity.class);
		Flow.type(bank, R.id.cardNoInput, "6221010000001234");
		Flow.type(bank, R.id.card_mobile_input, "13800000021");
		bank.findViewById(R.id.submit).performClick();
		// The first submit looks up the card and reveals bankInfoLayout; only the second submit
		// goes on to the career step.
		Flow.waitFor(() -> bank.findViewById(R.id.bankInfoLayout).getVisibility() == View.VISIBLE);
		bank.findViewById(R.id.submit).performClick();

		CareerInfoActivity career = Flow.next(bank, CareerInfoActivity.class);
		Flow.type(career, R.id.career_company_name, "示例公司");
		Flow.type(career, R.id.career_address, "天河路1号");
		Flow.type(career, R.id.career_fixed_phone_number, "02088880000");
		pick(career, R.id.career_department_name, "技术部");
		pick(career, R.id.career_position_name, "IT/互联网/通信");
		pick(career, R.id.career_vocation_name, "行政办公人员");
		pick(career, R.id.career_post_name, "一般员工");
		pick(career, R.id.job_title, "中级");
		pick(career, R.id.career_industry_name, "金融业");
		// One click opens the province list, which then chains to the city and area lists, so the
		// later picks use the bare pick(text) form without clicking another view.
		career.findViewById(R.id.career_region_province).performClick();
		Flow.waitFor(() -> career.provinceMap.size() > 0);
		pick("广东省");
		Flow.waitFor(() -> career.cityMap.size() > 0);
		pick("广州市");
		Flow.waitFor(() -> career.areaMap.size() > 0);
		pick("天河区");
		career.findViewById(R.id.submit_btn).performClick();

		ContactsInfoActivity contacts = Flow.next(career, ContactsInfoActivity.class);
		pick(contacts, R.id.contact_one_relation, "母亲");
		// Each contact comes from the PhoneContacts provider: contact 1 gives the mobile
		// 13900000001 and contact 2 gives 13900000002.
		pickContact(contacts, R.id.pick_contact_one, 1);
		Flow.type(contacts, R.id.contact_one_name, "张三");
		pick(contacts, R.id.contact_two_relation, "同事");
		pickContact(contacts, R.id.pick_contact_two, 2);
		Flow.type(contacts, R.id.contact_two_name, "李四");
		((CheckBox) contacts.findViewById(R.id.agreement_check_box)).setChecked(true);
		contacts.findViewById(R.id.submit_btn).performClick();
		// The contacts screen finishes itself once the server accepts the last step.
		Flow.waitFor(contacts::isFinishing);

		Ly ly = rule.server.state().user("13800000021").ly;
		// Six flags are set and the last two stay clear, the same state
		// recordTheVideoUploadItAndApply starts from.
		assertEquals("11111100", new String(ly.step));
		// The server stores the id of the picked area, not its label.
		assertEquals("440305", ly.base.get("areaid"));
		assertEquals("440106", ly.job.get("areaid_cp"));
		// The provider's "139 0000 0002" is stored without its spaces.
		assertEquals("13900000002", ly.contacts.get("eg_mobile2"));
	}

	@Test
	public void recordTheVideoUploadItAndApply() throws Exception {
		// With the first six flags set, the confirm button leads, after its dialog, to the video
		// screen.
		System.arraycopy("111111".toCharArray(), 0, rule.server.state().user("13800000021").ly.step, 0, 6);
		InstallmentActivity home = openHome();
		home.findViewById(R.id.installment_confirm_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		VideoActivity video = Flow.next(home, VideoActivity.class);
		video.findViewById(R.id.btn_upload_vid).performClick();
		Intent open = shadowOf(video).getNextStartedActivity();
		// Robolectric only records the started intent, so the recorder is built by hand from it.
		VideoActivity2 recorder = Robolectric.buildActivity(VideoActivity2.class, open).setup().get();
		SurfaceView surface = recorder.findViewById(R.id.video_preview_surface);
		SurfaceHolder holder = surface.getHolder();
		// The fake surface holder is driven by hand: each callback is told the surface exists at
		// 480 by 640 before recording can start.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 0, 480, 640);
		}
		// The first click starts recording with the front camera; the second stops it and sets the
		// result holding the video path.
		recorder.findViewById(R.id.bn_record).performClick();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		recorder.findViewById(R.id.bn_record).performClick();
		String path = shadowOf(recorder).getResultIntent().getStringExtra(VideoActivity2.EXTRA_VIDEO_PATH);
		// Writes 4096 zero bytes at the returned path, far below the size
		// InstalmentRulesTest.bigFile produces, so the upload has an acceptable file.
		Files.write(new File(path).toPath(), new byte[4096]);
		// The result is handed back with the intent the recorder was started with, so it matches
		// the pending request.
		shadowOf(video).receiveResult(open, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		video.findViewById(R.id.btn_submit).performClick();
		Flow.waitFor(video::isFinishing);
		assertEquals(video.getString(R.string.installment_apply_submitted), ShadowToast.getTextOfLatestToast());
		// One accepted submission creates exactly one order on the server.
		assertEquals(1, rule.server.state().user("13800000021").ly.orders.size());
	}

	@Test
	public void confirmAnInstalmentOrderBySms() {
		Ly ly = rule.server.state().user("13800000021").ly;
		// With all eight flags set, the confirm button leads to the order list instead of the
		// video.
		System.arraycopy("11111111".toCharArray(), 0, ly.step, 0, 8);
		ly.orders.add(new LyOrder("LY700001"));
		InstallmentActivity home = openHome();
		home.findViewById(R.id.installment_confirm_button).performClick();
		OrderListActivity list = Flow.next(home, OrderListActivity.class);
		ViewGroup refresh = list.findViewById(R.id.installment_order_list);
		// The refresh layout's last child is its ListView.
		ListView rows = (ListView) refresh.getChildAt(refresh.getChildCount() - 1);
		Flow.waitFor(() -> rows.getAdapter().getCount() > 1);
		rows.performItemClick(null, 0, 0);

		OrderDetailActivity detail = Flow.next(list, OrderDetailActivity.class);
		// Opening the detail makes the fake server issue an SMS code, read here, and the test also
		// needs agreeCheckBox to exist.
		Flow.waitFor(() -> rule.server.lastSmsCode("13800000021") != null && detail.agreeCheckBox != null);
		TextView agreement = detail.findViewById(R.id.order_detail_agreement_text);
		((Spanned) agreement.getText()).getSpans(0, 3, ClickableSpan.class)[0].onClick(agreement);
		// The clickable span at the start of the agreement text opens ProtocolHtmlActivity on the
		// agreement page.
		ProtocolHtmlActivity contract = Flow.next(detail, ProtocolHtmlActivity.class);
		assertEquals(AppConfig.agreementUrl + "/agreement.shtml", shadowOf(contract.webView).getLastLoadedUrl());

		Flow.type(detail, R.id.order_detail_sms_code_edit, rule.server.lastSmsCode("13800000021"));
		detail.agreeCheckBox.setChecked(true);
		detail.findViewById(R.id.order_details_confirm_button).performClick();
		Flow.waitFor(() -> detail.findViewById(R.id.installment_record_list) != null);
		assertEquals("交易完成", ((TextView) detail.findViewById(R.id.order_details_trade_state)).getText().toString());
		// The server marks the order with state "4" once the SMS code and the agreement are
		// accepted.
		assertEquals("4", ly.orders.get(0).state);
	}

	/** Picks a picture from the album through SelectPicActivity and hands its result back. */
	static void selectPhoto(Activity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		// SelectPicActivity is built by hand from the captured intent, then its album button
		// records the album intent whose result is faked below.
		SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class, open).setup().get();
		select.findViewById(R.id.select_pic_album).performClick();
		Intent album = shadowOf(select).getNextStartedActivity();
		// Putting the button id in the URI keeps the front and back photos on different URIs, so
		// the second registration doesn't replace the first.
		Uri uri = Uri.parse("content://media/external/images/media/" + button);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The resolver shadow serves a fresh stream of the 40 by 30 PNG each time the app opens
		// that URI.
		shadowOf(select.getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		// SelectPicActivity finishes as soon as it gets an album result, and its own result is
		// forwarded to the form.
		assertTrue(select.isFinishing());
		shadowOf(screen).receiveResult(open, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** The phone's contacts: contact n has the name "联系人n" and the mobile 1390000000n. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection, so each row must have as many values as the
			// projection has columns: one for a phone lookup, three for a contact lookup.
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				// The contact id is read from after the '=' in the selection, so contact 2 gives
				// "139 0000 0002"; a selection without '=' keeps its whole text, and a null
				// selection throws.
				c.addRow(new Object[] {"139 0000 000" + selection.substring(selection.indexOf('=') + 1)});
			} else {
				String id = uri.getLastPathSegment();
				// Any other URI is a contact lookup whose last path segment is the id, e.g.
				// .../contacts/1 gives the row 1, "联系人1", 1.
				c.addRow(new Object[] {id, "联系人" + id, 1});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void pickContact(Activity screen, int button, int contact) {
		// Registers PhoneContacts under the contacts authority so the app's queries about the
		// picked contact reach it.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		screen.findViewById(button).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result URI is the contacts URI plus the contact number, which PhoneContacts reads
		// back as the last path segment.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contact)));
	}
}
