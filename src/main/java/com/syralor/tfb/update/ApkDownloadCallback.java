/*
 * Connects an APK download to the update UI. Progress updates move the dialog's KB counters, the
 * response hands the written file to the system installer, and completion closes the dialog.
 */
package com.syralor.tfb.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.DownloadProgressDialog;

import java.io.File;

import okhttp3.Response;

/**
 * Shows the APK download in the progress dialog, and starts the installer once the file is
 * written.
 */
class ApkDownloadCallback extends HttpCallback {

    final Activity activity;
    final DownloadProgressDialog dialog;
    final File apk;

    ApkDownloadCallback(Activity activity, DownloadProgressDialog dialog, File apk) {
        this.activity = activity;
        this.dialog = dialog;
        this.apk = apk;
    }

    /**
     * Totals are in KB, so 5,242,880 bytes gives 5120. An unknown length (0 or less) keeps the
     * total set by downloadApk, and while the total is 0 the current count is not set.
     */
    @Override
    public void onProgress(long bytesRead, long contentLength) {
        // the dialog counts in KB
        if (contentLength > 0 && dialog.getTotal() != contentLength / 1024) {
            dialog.setTotal(contentLength / 1024);
        }
        if (dialog.getTotal() > 0) {
            dialog.setCurrent(bytesRead / 1024);
        }
    }

    @Override
    public void onResponse(Response response) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // A provider must be declared with the authority package name plus ".fileprovider", or
        // getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // file:// URIs may not leave the app from Android 7 on
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * The isShowing check skips a dialog that is already gone.
     */
    @Override
    public void onComplete() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
