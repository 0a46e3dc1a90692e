/*
 * Places tint views over the status and navigation bars of an activity whose window is
 * translucent. The constructor works out for each bar, from theme attributes and window flags,
 * whether it is translucent. It then asks TintConfig for bar sizes and placement and adds a
 * transparent, hidden View to the decor view for each translucent bar. setStatusBarBackground and
 * setStatusBarVisible paint and show the status view.
 */
package com.syralor.tfb.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTint {
    /**
     * A tint view that covers the status bar.
     */
    private View statusBarView;
    private View navBarView;
    private final TintConfig config;
    private boolean translucentStatus;
    private boolean translucentNav;
    private boolean visible;
    /**
     * Set once by the static block, and null below KitKat or when the reflective lookup fails.
     */
    static String romProperty;

    static {
        // android.os.SystemProperties is hidden from the public SDK, so its get method is reached
        // by reflection; catching Throwable keeps any failure from breaking class loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getDeclaredMethod("get", String.class);
                getMethod.setAccessible(true);
                romProperty = (String) getMethod.invoke(null, "");
            } catch (Throwable e) {
                romProperty = null;
            }
        }
    }

    /**
     * Create a manager instance and add the tint views.
     *
     * @param activity the target activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorView = (ViewGroup) win.getDecorView();
        // Below KitKat both flags stay false, so no tint views are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNav = a.getBoolean(1, false);
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                a.recycle();
            }
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A translucent flag set directly on the window counts too, even when the theme does
            // not request it.
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNav = true;
            }
        }
        config = new TintConfig(activity, translucentStatus, translucentNav);

        // Clearing the flag before the views are added also stops addStatusBarView from reserving
        // a side margin for a bar that is absent.
        if (!config.hasNavigationBar()) {
            translucentNav = false;
        }

        if (translucentStatus) {
            addStatusBarView(activity, decorView);
        }
        if (translucentNav) {
            addNavBarView(activity, decorView);
        }
    }

    private void addStatusBarView(Context context, ViewGroup decorView) {
        statusBarView = new View(context);
        int statusBarHeight = config.getStatusBarHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        // A side navigation bar would otherwise sit under the tint; for example, a bar width of 48
        // ends the tint 48 from the right edge.
        if (translucentNav && !config.isNavBarAtBottom()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorView) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // A bottom bar gets a full-width strip of the bar's height, and a side bar gets a
        // full-height strip of its width at the right.
        if (config.isNavBarAtBottom()) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(
                    config.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(Color.TRANSPARENT);
        navBarView.setVisibility(View.GONE);
        decorView.addView(navBarView);
    }

    /**
     * Apply the specified drawable or color resource to status bar.
     * Requires {@link #setStatusBarVisible(boolean)}
     *
     * @param resId The identifier of the resource.
     */
    public void setStatusBarBackground(int resId) {
        // statusBarView exists only when the status bar is translucent, so other cases are
        // ignored.
        if (translucentStatus) {
            statusBarView.setBackgroundResource(resId);
        }
    }

    /**
     * Control the enabled status of status bar tint.
     *
     * @param show True to enable status bar background.
     */
    public void setStatusBarVisible(boolean show) {
        // The requested state is stored even when there is no view to show it.
        visible = show;
        if (translucentStatus) {
            statusBarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
