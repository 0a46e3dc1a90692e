/*
 * Static helpers over the default SharedPreferences for the gesture lock. They handle the hashed
 * gesture under "gesturePwd", the on/off flag "gestureSwitch", the trace flag "ifShowTrace", a
 * per-device random id under "uuid" and a one-time tips flag. Every write uses commit, which
 * finishes writing before the method returns.
 */
package com.syralor.tfb.activity.account.gesture;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.StringUtils;

import java.util.UUID;

public class GestureSettings {
    /**
     * 保存手势密码
     */
    public static void saveGesturePassword(Context context, String gesturePassword) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Only the digest of the drawing plus a fixed suffix is stored, never the drawing itself.
        editor.putString("gesturePwd", HashUtil.digest(gesturePassword + "YOUR_APP_KEY"));
        editor.putBoolean("gestureSwitch", true);
        editor.commit();
    }

    /**
     * 判断手势密码是否设置了
     */
    public static boolean isGestureEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both parts are needed: a true switch with no stored gesture still reports false.
        return prefs.getBoolean("gestureSwitch", false) && prefs.getString("gesturePwd", null) != null;
    }

    public static boolean isTraceShown(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the trace is shown until someone turns it off.
        return prefs.getBoolean("ifShowTrace", true);
    }

    /**
     * 清除手势密码
     */
    public static void clearGesture(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Putting null for a key removes it, so isGestureEnabled and getGesturePassword see no
        // gesture afterwards.
        editor.putString("gesturePwd", null);
        editor.putBoolean("gestureSwitch", false);
        editor.commit();
    }

    /**
     * 获取本设备的随机数
     */
    public static String getDeviceUuid(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = prefs.getString("uuid", "");
        // A missing, empty or blank value makes a new random UUID with its four dashes removed,
        // leaving 32 hex characters, and stores it.
        if (StringUtils.isBlank(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * 清除本设备的随机数
     */
    public static void clearDeviceUuid(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Blanks the id, so the next getDeviceUuid call creates a fresh one.
        editor.putString("uuid", "");
        editor.commit();
    }

    public static boolean shouldShowGestureTips(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isFirst = prefs.getBoolean("needToShowGestureTips", true);
        // Returns true only once, on the first call made while no gesture is stored, and then
        // clears the flag. If a gesture already exists, the flag stays set and the tips can still
        // appear after the gesture is removed.
        if (isFirst && prefs.getString("gesturePwd", null) == null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("needToShowGestureTips", false);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    public static String getGesturePassword(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the stored digest, or null when none is saved.
        return prefs.getString("gesturePwd", null);
    }
}
