/*
 * Lets the user record an identity video through VideoActivity2 and upload it. A good result with
 * request code 2 stores the returned path in videoPath and runs a size check before the file name
 * is shown. Submit posts the file as multipart to the upload URL, and VideoUploadCallback handles
 * the reply.
 */
package com.syralor.tfb.activity.installment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;

public class VideoActivity extends BaseActivity {

    private TextView fileNameView;
    /**
     * Set only in onActivityResult, and uploadFile reads it, so a recording must have come back
     * before submit.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.title_video));
        setContentView(R.layout.activity_loan_video);
    }

    @Override
    protected void initView() {
        fileNameView = (TextView) findViewById(R.id.tv_vid_file);
        Button vidButton = (Button) findViewById(R.id.btn_upload_vid);
        vidButton.setOnClickListener(this);

        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        SubmitGuard guard = new SubmitGuard();
        // Ties the submit button to the file name view, which onActivityResult fills or clears.
        guard.bind(submitButton, fileNameView);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload_vid:
                Intent intent = new Intent(this, VideoActivity2.class);
                // Request code 2 is the one onActivityResult matches.
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_submit:
                uploadFile();
                break;

        }
    }

    public void uploadFile() {
        HashMap<String, File> fileMap = new HashMap<>();
        TreeMap<String, String> dataMap = new TreeMap<>();
        File srcFile = new File(videoPath);
        fileMap.put("file_content", srcFile);
        // The form fields are the same fixed values for every upload.
        dataMap.put("file_type", "2");
        dataMap.put("file_name", "p001.jpg");

        HttpClient.postMultipart(this, AppConfig.lyFileUploadUrl, dataMap, fileMap, true, "", new VideoUploadCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled recording leaves videoPath and the shown file name as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    videoPath = data.getStringExtra(VideoActivity2.EXTRA_VIDEO_PATH);
                    try {
                        // The size check runs on a file in the external cache named from videoPath
                        // by getCompressedFileName, not on videoPath itself.
                        File compressFile = new File(getExternalCacheDir(), FileUtil.getCompressedFileName(videoPath));
                        // When this check fails, a toast is shown and the file name view is
                        // cleared, so submit stays off until a recording that fits comes back.
                        if (!FileUtil.isUploadSizeOk(compressFile)) {
                            ToastUtil.show(VideoActivity.this, getString(R.string.tips_file_too_large));
                            fileNameView.setText("");
                            break;
                        }
                    } catch (Exception e) {
                        // An exception from the check is only logged, and the name is then shown
                        // as if the size were fine.
                        e.printStackTrace();
                    }
                    // Shows the part after the last '/'; for example, "/a/b/12identify.mp4" gives
                    // "12identify.mp4", and a path with no '/' is shown whole because lastIndexOf
                    // gives -1.
                    fileNameView.setText(videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length()));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts a signed apply request with no data fields; InstallmentApplyCallback handles the
     * reply.
     */
    final void applyInstallment() {
        HttpClient.postSigned(this, AppConfig.lyInstalmentApplyUrl, null, true, "", new InstallmentApplyCallback(this));
    }
}
