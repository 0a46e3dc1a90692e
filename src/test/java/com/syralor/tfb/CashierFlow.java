package com.syralor.tfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.TfbApplication;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer;

/** Steps the cashier and order tests share: server calls for setup, dialogs, codes and camera frames. */
public final class CashierFlow {

	private CashierFlow() {
	}

	/**
	 * The card cache as the app starts with it: an earlier test may have left its cards in it, or a
	 * load running whose answer went to that test's looper.
	 */
	public static void freshCardCache() {
		org.robolectric.util.ReflectionHelpers.setStaticField(com.syralor.tfb.data.CardCache.class, "loading", false);
		com.syralor.tfb.data.CardCache.needsRefresh = true;
	}

	/** Posts to a cgi through the app's client as the logged-in user and returns the answer's values. */
	public static Map<String, String> call(String url, String... keyValues) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		final Object[] answer = new Object[2];
		HttpClient.post(TfbApplication.appContext, url, params, false, new HttpCallback() {
			@Override
			public void onSuccess(String xml, Map<String, String> map) {
				answer[0] = map;
			}

			@Override
			public void onFailure(String code, String msg, String xml) {
				answer[1] = code + " " + msg;
			}
		});
		Flow.waitFor(() -> answer[0] != null || answer[1] != null);
		assertEquals(null, answer[1]);
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) answer[0];
		return map;
	}

	/** Binds a quick-pay card to the logged-in user as the bank-card screens do; returns its bind_serialno. */
	public static String bindCard(BackendServer server, String payPwd, String cardNo, String mobile) {
		Map<String, String> check = call(AppConfig.checkPayPasswordUrl, "pay_pwd", md5(payPwd), "oper_type", "1");
		TreeMap<String, String> p = new TreeMap<String, String>();
		Map<String, String> req = call(AppConfig.qpayBindRequestUrl, "mobile", mobile,
				"cardid", com.syralor.tfb.util.DesCipher.encryptToBase64(cardNo, AppConfig.desKey),
				"valid_year", "30", "valid_month", "12",
				"s_code", com.syralor.tfb.util.DesCipher.encryptToBase64("123", AppConfig.desKey),
				"serial_no", check.get("serial_no"), "verify_token", check.get("verify_token"));
		call(AppConfig.qpayBindConfirmUrl, "bind_serialno", req.get("bind_serialno"), "bank_listid",
				req.get("bank_listid"), "token", req.get("token"), "verify_code", server.lastSmsCode(mobile),
				"valid_year", "30", "valid_month", "12");
		com.syralor.tfb.data.CardCache.needsRefresh = true;
		return req.get("bind_serialno");
	}

	/** Binds a withdraw card (debit) to the logged-in user as the withdraw-card screens do; returns its bind_serialno. */
	public static String bindDrawCard(BackendServer server, String mobile, String cardNo) {
		Map<String, String> sms = call(AppConfig.sendSmsCodeUrl, "userid", AppConfig.userId, "sms_type", "4");
		Map<String, String> bound = call(AppConfig.bindDrawCardUrl, "serial_no", sms.get("serial_no"),
				"verify_code", server.lastSmsCode(mobile), "bank_card",
				com.syralor.tfb.util.DesCipher.encryptToBase64(cardNo, AppConfig.desKey),
				"bank_segment", "1001", "branch_bank", "北京分行", "area", "北京", "city", "北京", "user_type", "1");
		com.syralor.tfb.data.CardCache.needsRefresh = true;
		return bound.get("bind_serialno");
	}

	/** A transfer of cents from the logged-in user to another account, unpaid; returns its listid. */
	public static String transfer(String to, long cents) {
		return call(AppConfig.transferApplyUrl, "to_user", to, "transfer_money", "" + cents, "fee", "0",
				"total_money", "" + cents, "check_name_flag", "2", "memo", "房租").get("listid");
	}

	/** A transfer of cents to someone's bank card, unpaid; returns its drawid. */
	public static String transferToCard(long cents) {
		long fee = Math.max(100, cents / 1000);
		return call(AppConfig.payToBankApplyUrl, "acc_name", "李四", "bank_card",
				com.syralor.tfb.util.DesCipher.encryptToBase64("6221020000005678", AppConfig.desKey),
				"draw_money", "" + cents, "fee", "" + fee, "total_money", "" + (cents + fee), "memo", "货款").get("drawid");
	}

	/** A merchant collects cents from the logged-in user by balance through a pay code; returns the order. */
	public static backend.State.Order merchantPayment(BackendServer server, long cents) {
		String mckey = call(AppConfig.qrCodePassiveScanApplyUrl, "pay_type", "1").get("mckey");
		return server.state().merchantCollect(mckey, cents, "便利店");
	}

	/** A top-up of cents by the quick card serial, paid with its SMS code; returns its listid. */
	public static String charge(BackendServer server, String payPwd, String serial, String mobile, long cents) {
		String listid = call(AppConfig.createChargeOrderUrl, "total_money", "" + cents).get("listid");
		Map<String, String> req = call(AppConfig.qpayRequestUrl, "list_type", "1", "pay_pwd", md5(payPwd),
				"listid", listid, "bind_serialno", serial);
		call(AppConfig.qpayConfirmUrl, "bind_serialno", serial, "listid", listid, "bank_listid", req.get("bank_listid"),
				"pay_pwd", md5(md5(payPwd)), "verify_code", server.lastSmsCode(mobile), "list_type", "1", "token", req.get("token"));
		return listid;
	}

	/** The user has let the app use the camera (before the capture screen opens). */
	public static void allowCamera() {
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
	}

	/** Feeds the capture screen a camera frame that shows the code in png. */
	public static void scan(Activity capture, File png) {
		android.view.SurfaceView preview = (android.view.SurfaceView) capture.findViewById(R.id.capture_preview);
		for (android.view.SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(capture, "camera");
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		// as a user holds the phone nearer or farther until the code reads (zxing's finder misses a few codes at one size)
		int side = Math.min(size.width, size.height);
		byte[] frame = null;
		for (int s : new int[] { side, side * 3 / 4, side * 5 / 8 }) {
			frame = frame(png, size.width, size.height, s);
			try {
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new PlanarYUVLuminanceSource(frame, size.width, size.height, 0, 0, size.width, size.height, false))));
				break;
			} catch (ReaderException e) {
				// try another distance
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	public static String md5(String text) {
		return com.syralor.tfb.util.HashUtil.digest(text);
	}

	/** Taps a view as a user can: only when it is shown and enabled. */
	public static void tap(Activity screen, int id) {
		View v = screen.findViewById(id);
		assertTrue("not enabled", v.isEnabled() && v.isShown());
		v.performClick();
	}

	/**
	 * Enters the pay password on the payment confirmation and submits, once the screen has settled
	 * what it pays with (before that, the submit only looks the card up).
	 */
	public static void confirm(Activity pay, String payPwd) {
		Flow.waitFor(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(pay, "noCardRequired"));
		Flow.type(pay, R.id.paypassword, payPwd);
		tap(pay, R.id.submit_btn);
	}

	/** Hands the finished screen's result back to the screen that started it for a result. */
	public static void result(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		ShadowActivity shadow = shadowOf(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		Flow.waitFor(() -> true);
	}

	/** Opens the item popup the view shows when clicked and picks item in it. */
	public static void pick(Activity screen, int id, String item) {
		screen.findViewById(id).performClick();
		ListView list = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/** The text of the latest dialog's view id. */
	public static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView text = d == null ? null : (TextView) d.findViewById(id);
		return text == null ? null : String.valueOf(text.getText());
	}

	/** Whether a showing dialog (the latest or an earlier one) has this text in its view id. */
	public static boolean showing(int id, String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView v = d.isShowing() ? (TextView) d.findViewById(id) : null;
			if (v != null && text.equals(String.valueOf(v.getText()))) {
				return true;
			}
		}
		return false;
	}

	/** Reads a PNG the app wrote and returns the code in it. */
	public static String decode(File png) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// the whole image is the code (zxing's finder misses a few codes that the pure reader reads)
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
				java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	/** An NV21 camera frame of width x height showing the PNG, side x side, in its middle on white. */
	static byte[] frame(File png, int width, int height, int side) {
		Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(png.getPath()), side, side, true);
		byte[] data = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 0xFF);
		int left = (width - bitmap.getWidth()) / 2;
		int top = (height - bitmap.getHeight()) / 2;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int c = bitmap.getPixel(x, y);
				int lum = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
				data[(top + y) * width + left + x] = (byte) lum;
			}
		}
		return data;
	}
}
