/*
 * Collects app-wide helpers: pixel and screen measurements, keyboard hiding, a password check, and
 * the session lifecycle. saveUserSession fills AppConfig from a login reply. logoutAndNavigate
 * wipes the same fields, gesture data and the card cache flag, then returns to PrepareActivity.
 */
package com.syralor.tfb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.activity.main.PrepareActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.PasswordCheck;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * Scales by display density and truncates, so 10 dp at density 1.5 gives 15 px and 3 dp gives
	 * 4 px.
	 */
	public static int dipToPx(Context context, int dip) {
		float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context
				.getResources().getDisplayMetrics());
		return (int) pixel;
	}
	
	// 密码验证
	public static PasswordCheck validatePassword(String password) {
		// Checks run in order and the first failing one sets the message; valid stays false unless
		// every check passes.
		PasswordCheck check = new PasswordCheck();
		check.setValid(false);
		check.setMessage("");
		if (StringUtils.isBlank(password)) {
			check.setMessage("密码不能为空");
			return check;
		}
		if (password.contains(" ")) {
			check.setMessage("密码不能包含空格");
			return check;
		}
		if (password.length() < 8 || password.length() > 20) {
			check.setMessage("密码长度应在8-20位之间");
			return check;
		}
		if (StringUtils.containsChinese(password)) {
			check.setMessage("密码不能有汉字或中文符号");
			return check;
		}
		// n counts how many of three classes appear: digits, ASCII letters, and characters matched
		// by \W or underscore. At least two are needed, so "abcdefgh" (n = 1) fails and "abc12345"
		// (n = 2) passes.
		int n = 0;
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(password);
		if (m.find()) {
			n++;
		}
		p = Pattern.compile("[a-zA-Z]+");
		m = p.matcher(password);
		if (m.find()) {
			n++;
		}
		p = Pattern.compile("[\\W_]+");
		m = p.matcher(password);
		if (m.find()) {
			n++;
		}
		if (n < 2) {
			check.setMessage("密码必须为数字、字母、符号的组合");
			return check;
		}
		check.setValid(true);
		check.setMessage("密码合法");
		return check;
	}
	
	// 回到手机主界面
	public static void goHome(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Only brings the launcher to the front; no activity is finished here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	
	// 退出登录，返回到登录界面
	public static void logout(Context context) {
        logoutAndNavigate(context, false);
    }
	
	public static void logoutAndNavigate(Context context, boolean login) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        // commit writes synchronously, so the flag is stored before the next screen starts.
        editor.putBoolean("all_login", false);
        editor.commit();
        GestureSettings.clearDeviceUuid(context);
        GestureSettings.clearGesture(context);
        AppConfig.hasSafeQuestion = false;
        if (AppConfig.safeQuestions != null) {
            AppConfig.safeQuestions.clear();
        }
        AppConfig.caRandom = "";
        AppConfig.loggedIn = false;
        AppConfig.userId = "";
        AppConfig.mobile = "";
        AppConfig.mail = "";
        AppConfig.realName = "";
        AppConfig.maskedIdNumber = "";
        AppConfig.accessToken = "";
        AppConfig.desKey = "";
        AppConfig.realNameVerified = false;
        // The card lists stay in memory, but the next load clears them and queries again.
        CardCache.needsRefresh = true;
        AppConfig.headerMap.clear();
        Intent intent = new Intent(context, PrepareActivity.class);
        intent.putExtra("toLoginActivity", login);
        // CLEAR_TOP removes activities above an existing PrepareActivity in the task; the login
        // argument travels as the toLoginActivity extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
	}
	
	public static void saveUserSession(String response, Map<String, String> params) {
		try {
            String perms = response.substring(response.indexOf("<function_permissions>") + 22, response.indexOf("</function_permissions>"));
            int n = StringUtils.countOccurrences(perms, "<row>");
            for (int i = 0; i < n; i++) {
                String row;
                try {
                    // 6 is the length of "</row>"; an unmatched row is skipped.
                    row = perms.substring(StringUtils.indexOfNth(perms, "<row>", i), StringUtils.indexOfNth(perms, "</row>", i) + 6);
                } catch (Exception e) {
                    continue;
                }
                Map<String, String> m = XmlParser.parseToMap(row);
                AppConfig.headerMap.put(m.get("type"), m.get("flag"));
            }
            
        } catch (Exception e) {
        }
        AppConfig.loggedIn = true;
        AppConfig.userId = params.get("userid");
        AppConfig.accessToken = params.get("sid");
        AppConfig.desKey = params.get("dsk");
        // verify 1 clears realNameVerified and 2 sets it; any other value leaves it as it was.
        if ("1".equals(params.get("verify"))) {
            AppConfig.realNameVerified = false;
        } else if ("2".equals(params.get("verify"))) {
            AppConfig.realNameVerified = true;
        }
	}
	
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView does not create the decor view, so it may be null; without a window token
		// there is nothing to hide.
		View dv = activity.getWindow().peekDecorView();
		if (dv != null && dv.getWindowToken() != null)
			imm.hideSoftInputFromWindow(dv.getWindowToken(), 0);
	}

	public static int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Pixels of the default display, width first.
		return new int[] { width, height };
	}
	
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// When the visible frame's top is 0, the status_bar_height dimension is looked up by
		// reflection; on any listed exception the result stays 0.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				java.lang.reflect.Field field = c
						.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources()
						.getDimensionPixelSize(x);
			} catch (ClassNotFoundException | Fragment.InstantiationException
					| IllegalAccessException | IllegalArgumentException
					| SecurityException | NoSuchFieldException
					| InstantiationException e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
