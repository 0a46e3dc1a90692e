/*
 * Shows messages through one shared Toast that later calls reuse, skipping messages
 * StringUtils.isBlank rejects.
 */
package com.syralor.tfb.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast = null;

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int len) {
        if (StringUtils.isBlank(msg))
            return;

        // Only the first call creates the Toast, so its context and length are kept; later calls
        // change only the text.
        if (toast == null) {
            toast = Toast.makeText(context, msg, len);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }

}
