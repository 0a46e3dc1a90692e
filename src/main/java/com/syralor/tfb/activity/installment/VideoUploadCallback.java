package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Video upload callback. Once the video is stored the installment application is sent.
 */
class VideoUploadCallback extends HttpCallback {

    final VideoActivity activity;

    VideoUploadCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        activity.applyInstallment();
    }
}
