package com.syralor.tfb.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * The system bar sizes StatusBarTint needs, read from the platform's dimension resources.
 */
class TintConfig {

    private final int statusBarHeight;
    private final int navBarHeight;
    private final int navBarWidth;
    private final boolean hasNavBar;
    private final boolean navBarAtBottom;

    TintConfig(Activity activity, boolean translucentStatus, boolean translucentNav) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        boolean portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        statusBarHeight = getDimension(res, "status_bar_height");
        hasNavBar = hasNavBar(activity, res);
        // a phone moves the bar to the side in landscape; a tablet (600dp and wider) keeps it at
        // the bottom
        navBarAtBottom = config.smallestScreenWidthDp >= 600 || portrait;
        navBarHeight = hasNavBar ? getDimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        navBarWidth = hasNavBar ? getDimension(res, "navigation_bar_width") : 0;
    }

    private static int getDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static boolean hasNavBar(Activity activity, Resources res) {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id == 0) {
            return !ViewConfiguration.get(activity).hasPermanentMenuKey();
        }
        boolean hasNav = res.getBoolean(id);
        // the system property StatusBarTint reads overrides the resource: "1" no bar, "0" a bar
        if ("1".equals(StatusBarTint.romProperty)) {
            hasNav = false;
        } else if ("0".equals(StatusBarTint.romProperty)) {
            hasNav = true;
        }
        return hasNav;
    }

    boolean hasNavigationBar() {
        return hasNavBar;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    boolean isNavBarAtBottom() {
        return navBarAtBottom;
    }

    int getNavBarWidth() {
        return navBarWidth;
    }

    int getNavBarHeight() {
        return navBarHeight;
    }
}
