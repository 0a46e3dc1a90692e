package com.syralor.tfb.update;

import android.app.Activity;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.view.DownloadProgressDialog;

import java.io.File;

/**
 * Client version check and APK download.
 */
public class UpdateChecker {

    /**
     * Asks the server whether a newer client exists. The version sent is the app_ver that
     * HttpClient adds to every request; the callback reads cmp_result, update_flag, download_url,
     * app_ver and app_size.
     */
    public static void checkVersion(Activity activity, boolean showDialog, HttpCallback callback) {
        HttpClient.post(activity, AppConfig.appUpdateCheckUrl, null, showDialog, callback);
    }

    /**
     * Downloads the APK with a progress dialog, then opens the package installer on it.
     *
     * @param size the expected size in bytes, shown until the response gives its own length
     */
    public static void downloadApk(Activity activity, String url, long size) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File apk = new File(dir, "tfb.apk");
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
        dialog.show();
        dialog.setMessage("正在下载新版本…");
        dialog.setTotal(size / 1024);
        HttpClient.download(activity, url, apk, "HttpSend", new ApkDownloadCallback(activity, dialog, apk));
    }
}
