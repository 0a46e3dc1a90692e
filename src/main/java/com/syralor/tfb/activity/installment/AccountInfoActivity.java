/*
 * Runs the first installment-form screen, which collects certificate issue and expiry dates and
 * front and back certificate photos; name and masked id number are prefilled from AppConfig.
 * initView wires the views and starts a base-info query answered through AccountInfoCallback, and
 * fillAccountInfo copies such a key/value map into the shared accountInfo. The two photo buttons
 * open SelectPicActivity with request codes 1 and 2, and onActivityResult keeps a returned path
 * only if its compressed copy passes the upload size check. On submit, the dates and photo paths
 * are checked and written into accountInfo, which is then passed as a Serializable extra to
 * AccountInfoActivity2 before this screen finishes.
 */
package com.syralor.tfb.activity.installment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.installment.bean.AccountInfo;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.Logger;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;

import java.io.File;
import java.util.Map;

public class AccountInfoActivity extends BaseActivity {

    private Button submitButton;

    CustomEditText nameInput;
    CustomEditText idNumberInput;
    CustomEditText issueDateInput;
    CustomEditText expireDateInput;
    private TextView frontPhotoName;
    private TextView backPhotoName;
    private String frontPhotoPath;
    private String backPhotoPath;

    /**
     * 页面寄存信息
     */
    AccountInfo accountInfo = new AccountInfo();

    /**
     * Checks run in order and stop at the first failure with a toast: issue date, expiry date,
     * then the photos. Photos are optional only when installmentSteps is non-null and neither
     * character 4 nor 5 is '0'. For example, "111111" skips the photo check, while "111101"
     * (character 4 is '0') or a null value requires both photos. A non-null value must have at
     * least six characters, or charAt throws.
     */
    private void submitAccountInfo(Intent intent) {
        if (!FileUtil.isValidDate(issueDateInput.getText().toString())) {
            ToastUtil.show(this, getString(R.string.invalid_format));
            return;
        }
        if (!FileUtil.isValidDate(expireDateInput.getText().toString())) {
            ToastUtil.show(this, getString(R.string.invalid_format));
            return;
        }
        if (AppConfig.installmentSteps == null || AppConfig.installmentSteps.charAt(4) == '0' || AppConfig.installmentSteps.charAt(5) == '0') {
            if (frontPhotoPath == null) {
                ToastUtil.show(this, getString(R.string.lyfq_front_photo_check));
                return;
            }
            if (backPhotoPath == null) {
                ToastUtil.show(this, getString(R.string.lyfq_back_photo_check));
                return;
            }
        }
        if (frontPhotoPath != null) {
            // Stores the compressed copy's path in the external cache, which is the file whose
            // size onActivityResult checked, not the picked original.
            accountInfo.certFrontPath = getExternalCacheDir() + "/" + FileUtil.getCompressedFileName(frontPhotoPath);
        }
        if (backPhotoPath != null) {
            accountInfo.certBackPath = getExternalCacheDir() + "/" + FileUtil.getCompressedFileName(backPhotoPath);
        }
        intent.setClass(this, AccountInfoActivity2.class);
        // The typed dates overwrite any dates that fillAccountInfo loaded, so the next screen
        // submits what the user sees.
        accountInfo.certIssueDate = issueDateInput.getText().toString();
        accountInfo.certExpireDate = expireDateInput.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("accountInfo", accountInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the next step does
        // not return here.
        finish();
    }

    /**
     * Any key missing from the map leaves the matching field null. The keys are the server's
     * snake_case names.
     */
    void fillAccountInfo(Map<String, String> data) {
        accountInfo.trueName = data.get("true_name");
        accountInfo.certHead = data.get("cert_head");
        accountInfo.certTail = data.get("cert_tail");
        accountInfo.certIssueDate = data.get("cert_issue_date");
        accountInfo.certExpireDate = data.get("cert_expire_date");
        accountInfo.abodeSituation = data.get("abode_situation");
        accountInfo.address = data.get("address");
        accountInfo.areaName = data.get("area_name");
        accountInfo.areaid = data.get("areaid");
        accountInfo.birthday = data.get("birthday");
        accountInfo.cityName = data.get("city_name");
        accountInfo.cityid = data.get("cityid");
        accountInfo.education = data.get("education");
        accountInfo.highestDegree = data.get("highest_degree");
        accountInfo.imNo = data.get("im_no");
        accountInfo.imType = data.get("im_type");
        accountInfo.mail = data.get("mail");
        accountInfo.marriage = data.get("marriage");
        accountInfo.mobile = data.get("mobile");
        accountInfo.provinceName = data.get("province_name");
        accountInfo.provinceid = data.get("provinceid");
        Logger.error("TAG", accountInfo.toString());
    }

    private void loadCertData() {
        // No request parameters are sent. The callback is given this activity so the reply can
        // reach its fields.
        HttpClient.post(this, AppConfig.lyBaseInfoQueryUrl, null, true, new AccountInfoCallback(this));
    }

    @Override
    protected void initView() {
        nameInput = (CustomEditText) findViewById(R.id.name_input);
        // Name and id number come from AppConfig, not from the base-info query.
        nameInput.setText(AppConfig.realName);
        idNumberInput = (CustomEditText) findViewById(R.id.id_number_input);
        idNumberInput.setText(AppConfig.maskedIdNumber);
        frontPhotoName = (TextView) findViewById(R.id.front_photo_name);
        backPhotoName = (TextView) findViewById(R.id.back_photo_name);
        issueDateInput = (CustomEditText) findViewById(R.id.issue_date_input);
        expireDateInput = (CustomEditText) findViewById(R.id.expire_date_input);
        Button frontPhotoUploadLauncherButton = (Button) findViewById(R.id.front_photo_upload_launcher);
        frontPhotoUploadLauncherButton.setOnClickListener(this);
        Button backPhotoUploadLauncherButton = (Button) findViewById(R.id.back_photo_upload_launcher);
        backPhotoUploadLauncherButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        SubmitGuard guard = new SubmitGuard();
        // Links the submit button to the name and id inputs only; the date inputs are not part of
        // this binding.
        guard.bind(submitButton, nameInput, idNumberInput);
        // In read-only mode, name and id are only greyed, while both date inputs are also
        // disabled. The photo buttons stay active.
        if (AppConfig.installmentInfoReadOnly) {
            nameInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            idNumberInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            issueDateInput.setEnabled(false);
            issueDateInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            expireDateInput.setEnabled(false);
            expireDateInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
        }
        // Runs after every view is looked up, so a reply can safely reach them.
        loadCertData();
    }

    @Override
    protected void onViewClick(View v) {
        // A fresh Intent is made on each click; the submit path fills it in and starts the next
        // screen with it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.submit:
                submitAccountInfo(intent);
                break;
            case R.id.front_photo_upload_launcher:
                intent.setClass(this, SelectPicActivity.class);
                // Request code 1 means the front photo and 2 means the back photo;
                // onActivityResult relies on this pairing.
                startActivityForResult(intent, 1);
                overridePendingTransition(0, 0);
                break;
            case R.id.back_photo_upload_launcher:
                intent.setClass(this, SelectPicActivity.class);
                startActivityForResult(intent, 2);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Any code other than 1 is handled as the back photo.
            if (requestCode == 1) {
                frontPhotoPath = data.getStringExtra("photo_path");
                // 上传的图片太大，也给出提示
                try {
                    // If building or checking the file throws, the exception is only printed, and
                    // the path is kept and shown as if the check had passed.
                    File file = new File(getExternalCacheDir(), FileUtil.getCompressedFileName(frontPhotoPath));
                    if (!FileUtil.isUploadSizeOk(file)) {
                        ToastUtil.show(this, getString(R.string.upload_file_is_too_large));
                        // The path is cleared, so the oversized photo counts as not chosen and
                        // submit asks for it again. The early return also skips the super call
                        // below.
                        frontPhotoPath = null;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows only the part after the last slash, for example "/sdcard/dcim/img.jpg"
                // shows "img.jpg". A path with no slash gives index -1 + 1 = 0, so the whole
                // string is shown.
                frontPhotoName.setText(frontPhotoPath.substring(frontPhotoPath.lastIndexOf("/") + 1, frontPhotoPath.length()));
            } else {
                backPhotoPath = data.getStringExtra("photo_path");
                // 上传的图片太大，也给出提示
                try {
                    File file = new File(getExternalCacheDir(), FileUtil.getCompressedFileName(backPhotoPath));
                    if (!FileUtil.isUploadSizeOk(file)) {
                        ToastUtil.show(this, getString(R.string.upload_file_is_too_large));
                        backPhotoPath = null;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                backPhotoName.setText(backPhotoPath.substring(backPhotoPath.lastIndexOf("/") + 1, backPhotoPath.length()));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.lyfq_top_bar_bg);
        setContentView(R.layout.lyfq_account_info_activity);
        setTitleText(getString(R.string.installment_plan_activity_title));
    }
}
