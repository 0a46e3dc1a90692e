/*
 * Runs the second installment-form screen, which edits contact, address, residence, IM, education,
 * degree and marriage details. Fields are prefilled from the AccountInfo passed by
 * AccountInfoActivity. Fixed code-to-label maps supply the popup items, and submitInfo turns the
 * shown labels back into codes with FileUtil.getKeyByValue. Province, city and area lists are
 * requested from RegionRepository at levels 1, 2 and 3, using callbacks and pick listeners built
 * with this activity. Those helpers share the package-visible texts, region maps and popups.
 * uploadCertImages sends the certificate photo files whose paths the first screen stored in
 * accountInfo.
 */
package com.syralor.tfb.activity.installment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.installment.bean.AccountInfo;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.CustomEditText;
import com.syralor.tfb.view.ItemPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AccountInfoActivity2 extends BaseActivity {
    private CustomEditText mobileInput;
    private CustomEditText mailInput;
    private CustomEditText addressInput;
    /**
     * Maps a residence code to its display label; the popup lists the labels, and submit turns the
     * chosen label back into its code.
     */
    private HashMap<String, String> abodeMap = new HashMap<>();
    TextView abodeText;
    private ItemPopupWindow abodePopup;
    TextView provinceText;
    TextView cityText;
    TextView areaText;
    /**
     * Region maps are keyed by region id with the name as value, since submitInfo looks up ids by
     * the shown names.
     */
    Map<String, String> provinceMap = new HashMap<>();
    Map<String, String> cityMap = new HashMap<>();
    Map<String, String> areaMap = new HashMap<>();
    ItemPopupWindow provincePopup;
    ItemPopupWindow cityPopup;
    ItemPopupWindow areaPopup;
    private HashMap<String, String> imTypeMap = new HashMap<>();
    private ItemPopupWindow imPopup;
    TextView imTypeText;
    private CustomEditText imNoInput;
    private HashMap<String, String> educationMap = new HashMap<>();
    TextView educationText;
    private ItemPopupWindow educationPopup;
    private HashMap<String, String> degreeMap = new HashMap<>();
    TextView degreeText;
    private ItemPopupWindow degreePopup;
    private RadioGroup marriageGroup;
    private RadioButton singleRadio;
    private RadioButton marriedRadio;
    /**
     * Starts as "S" to match the single radio button that initMarriageViews checks by default.
     */
    String marriage = "S";
    AccountInfo accountInfo;
    /**
     * When true, submitInfo takes region ids from the region maps by the shown names instead of
     * the ids loaded into accountInfo.
     */
    boolean useSelectedIds = false;
    RegionRepository areaLoader;
    /**
     * Callbacks are built at field creation with this activity, before any views exist, so they
     * must only be used once initView has run.
     */
    private HttpCallback provinceCallback = new AccountProvinceListCallback(this);
    HttpCallback cityCallback = new AccountCityListCallback(this);
    HttpCallback areaCallback = new AccountAreaListCallback(this);

    private void initFromAccountInfo() {
        areaLoader = RegionRepository.getInstance(this);
        // Level 1 has no parent, so null is passed; the province list is requested whether or not
        // any account info arrived.
        areaLoader.requestRegions(this, 1, null, provinceCallback);

        // When the extra is absent, every field keeps its layout default and only the province
        // list is requested.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        if (accountInfo != null) {
            mobileInput.setText(accountInfo.mobile);
            mailInput.setText(accountInfo.mail);
            addressInput.setText(accountInfo.address);
            provinceText.setText(accountInfo.provinceName);
            cityText.setText(accountInfo.cityName);
            areaText.setText(accountInfo.areaName);
            // Education text shows the highestDegree code through educationMap, and degree text
            // shows the education code through degreeMap. submitInfo writes them back in the same
            // crossed way. A code missing from a map yields null, which leaves the text empty.
            educationText.setText(educationMap.get(accountInfo.highestDegree));
            degreeText.setText(degreeMap.get(accountInfo.education));
            imNoInput.setText(accountInfo.imNo);
            abodeText.setText(abodeMap.get(accountInfo.abodeSituation));
            if (accountInfo.marriage != null) {
                // Any non-null value other than "S" checks the married button. The change listener
                // set in initMarriageViews is already attached when these calls run.
                if (accountInfo.marriage.equals("S")) {
                    singleRadio.setChecked(true);
                } else {
                    marriedRadio.setChecked(true);
                }
            }
            // City and area lists are requested only when both parent ids are known: the city list
            // for the province id and the area list for the city id.
            if (accountInfo.provinceid != null & accountInfo.cityid != null) {
                areaLoader.requestRegions(this, 2, accountInfo.provinceid, cityCallback);
                areaLoader.requestRegions(this, 3, accountInfo.cityid, areaCallback);
            }
        }
    }

    private void initMarriageViews() {
        marriageGroup = (RadioGroup) findViewById(R.id.marriage_group);
        singleRadio = (RadioButton) findViewById(R.id.single_radio);
        marriedRadio = (RadioButton) findViewById(R.id.married_radio);
        // Checked before the listener is attached, so this default does not go through
        // AccountMarriageChangeListener.
        singleRadio.setChecked(true);
        marriageGroup.setOnCheckedChangeListener(new AccountMarriageChangeListener(this));
    }

    private void initAddressViews() {
        addressInput = (CustomEditText) findViewById(R.id.address_input);
        provinceText = (TextView) findViewById(R.id.province_selector);
        provinceText.setOnClickListener(this);
        // The items are a copy of provinceMap's values taken now, while the map is still empty
        // because provinces are only requested later in initFromAccountInfo. Later additions to
        // the map do not reach this copy.
        provincePopup = new ItemPopupWindow(this, new ArrayList<>(provinceMap.values()),
                R.layout.lyfq_period_list_item, new AccountProvincePickListener(this));
        provincePopup.setHeight(240);

        cityText = (TextView) findViewById(R.id.city_selector);
        cityText.setOnClickListener(this);
        // City and area popups start with empty lists until their region data is loaded.
        cityPopup = new ItemPopupWindow(this, new ArrayList<String>(),
                R.layout.lyfq_period_list_item, new AccountCityPickListener(this));

        areaText = (TextView) findViewById(R.id.area_selector);
        areaText.setOnClickListener(this);
        areaPopup = new ItemPopupWindow(this, new ArrayList<String>(),
                R.layout.lyfq_period_list_item, new AccountAreaPickListener(this));
    }

    private void initAbodeViews() {
        // HashMap does not keep insertion order, so the popup lists these labels in hash order,
        // not in the order written here.
        abodeMap.put("F", "自置");
        abodeMap.put("G", "按揭");
        abodeMap.put("H", "亲属楼宇");
        abodeMap.put("I", "集体宿舍");
        abodeMap.put("C", "租房");
        abodeMap.put("J", "共有住宅");
        abodeMap.put("Z", "其他");
        abodeMap.put("O", "未知");
        abodeText = (TextView) findViewById(R.id.abode_situation_input);
        abodeText.setOnClickListener(this);
        abodePopup = new ItemPopupWindow(this, new ArrayList<>(abodeMap.values()),
                R.layout.lyfq_period_list_item, new AccountAbodePickListener(this));
    }

    private void initImViews() {
        imTypeMap.put("1", "微信号");
        imTypeMap.put("2", "QQ号");
        imTypeMap.put("3", "淘宝账号");
        imNoInput = (CustomEditText) findViewById(R.id.im_no_input);
        imTypeText = (TextView) findViewById(R.id.im_type_input);
        imTypeText.setOnClickListener(this);
        // The IM type text is not prefilled from accountInfo.imType, so it shows its layout
        // default until a type is picked.
        imPopup = new ItemPopupWindow(this, new ArrayList<>(imTypeMap.values()),
                R.layout.lyfq_period_list_item, new AccountImTypePickListener(this));
    }

    private void initEducationViews() {
        educationMap.put("A", "小学");
        educationMap.put("B", "初中");
        educationMap.put("C", "高中");
        educationMap.put("D", "技术学校");
        educationMap.put("E", "中专");
        educationMap.put("F", "大专");
        educationMap.put("G", "本科");
        educationMap.put("H", "硕士／博士研究生");
        educationMap.put("O", "其它");
        educationText = (TextView) findViewById(R.id.education_input);
        educationText.setOnClickListener(this);
        educationPopup = new ItemPopupWindow(this, new ArrayList<>(educationMap.values()),
                R.layout.lyfq_period_list_item, new AccountEducationPickListener(this));
    }

    private void initDegreeViews() {
        degreeMap.put("A", "学士");
        degreeMap.put("B", "硕士");
        degreeMap.put("C", "博士");
        degreeMap.put("Z", "其他");
        degreeText = (TextView) findViewById(R.id.degree_input);
        degreeText.setOnClickListener(this);
        degreePopup = new ItemPopupWindow(this, new ArrayList<>(degreeMap.values()),
                R.layout.lyfq_period_list_item, new AccountDegreePickListener(this));
    }

    @Override
    protected void initView() {
        mobileInput = (CustomEditText) findViewById(R.id.mobile_input);
        mailInput = (CustomEditText) findViewById(R.id.mail_input);
        // Every init method runs before initFromAccountInfo, because the prefill reads the label
        // maps and views they create.
        initAddressViews();
        initAbodeViews();
        initImViews();
        initDegreeViews();
        initEducationViews();
        initMarriageViews();
        initFromAccountInfo();
        Button submitButton = (Button) findViewById(R.id.submit);
        SubmitGuard guard = new SubmitGuard();
        // The submit button is bound to the filled inputs. imTypeText is not among them.
        guard.bind(submitButton, marriageGroup, degreeText, educationText, provinceText, cityText, areaText,
                addressInput, mobileInput, mailInput, abodeText, imNoInput);
        submitButton.setOnClickListener(this);
        // Read-only mode disables every editable field. The IM type selector is disabled but keeps
        // its colour.
        if (AppConfig.installmentInfoReadOnly) {
            addressInput.setEnabled(false);
            addressInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            mobileInput.setEnabled(false);
            mobileInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            mailInput.setEnabled(false);
            mailInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            degreeText.setEnabled(false);
            degreeText.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            provinceText.setEnabled(false);
            provinceText.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            cityText.setEnabled(false);
            cityText.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            areaText.setEnabled(false);
            areaText.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            educationText.setEnabled(false);
            educationText.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            imTypeText.setEnabled(false);
            imNoInput.setEnabled(false);
            imNoInput.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
            abodeText.setEnabled(false);
            abodeText.setTextColor(getResources().getColor(R.color.lyfq_color_grey));
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The phone number is validated even in read-only mode. After that, read-only mode
                // only closes the screen.
                if (!StringUtils.isPhoneNumber(mobileInput.getText().toString())) {
                    ToastUtil.show(this, getString(R.string.invalid_phone));
                } else if (!AppConfig.installmentInfoReadOnly) {
                    submitInfo();
                } else {
                    finish();
                }
                break;
            case R.id.degree_input:
                degreePopup.showBelowWithWidth(degreeText, 100);
                break;
            case R.id.education_input:
                educationPopup.showBelowWithWidth(educationText, 100);
                break;
            case R.id.im_type_input:
                imPopup.showBelowWithWidth(imTypeText, 100);
                break;
            case R.id.abode_situation_input:
                abodePopup.showBelowWithWidth(abodeText, 100);
                break;
            case R.id.province_selector:
                provincePopup.showBelowWithWidth(provinceText, 100);
                break;
            case R.id.city_selector:
                cityPopup.showBelowWithWidth(cityText, 100);
                break;
            case R.id.area_selector:
                areaPopup.showBelowWithWidth(areaText, 100);
                break;
        }
    }

    public void submitInfo() {
        // A TreeMap keeps the request keys in sorted order.
        TreeMap<String, String> reqParams = new TreeMap<>();
        reqParams.put("mobile", mobileInput.getText().toString());
        reqParams.put("mail", mailInput.getText().toString());
        reqParams.put("province_name", provinceText.getText().toString());
        reqParams.put("city_name", cityText.getText().toString());
        reqParams.put("area_name", areaText.getText().toString());
        reqParams.put("address", addressInput.getText().toString());
        // Labels are turned back into codes by reverse lookup. For example, a residence text equal
        // to the label stored under "C" sends "C".
        reqParams.put("abode_situation", FileUtil.getKeyByValue(abodeMap, abodeText.getText().toString()));
        reqParams.put("im_type", FileUtil.getKeyByValue(imTypeMap, imTypeText.getText().toString()));
        reqParams.put("im_no", imNoInput.getText().toString());
        reqParams.put("marriage", marriage);
        reqParams.put("highest_degree", FileUtil.getKeyByValue(educationMap, educationText.getText().toString()));
        reqParams.put("education", FileUtil.getKeyByValue(degreeMap, degreeText.getText().toString()));
        // Certificate dates are not edited here; they come from the first screen through
        // accountInfo.
        reqParams.put("cert_issue_date", accountInfo.certIssueDate);
        reqParams.put("cert_expire_date", accountInfo.certExpireDate);
        // Ids are rebuilt from the shown names when the loaded data had no province id or when
        // useSelectedIds is set. Otherwise the loaded province, city and area ids are sent
        // unchanged.
        if (accountInfo.provinceid == null || useSelectedIds) {
            reqParams.put("provinceid", FileUtil.getKeyByValue(provinceMap, provinceText.getText().toString()));
            reqParams.put("cityid", FileUtil.getKeyByValue(cityMap, cityText.getText().toString()));
            reqParams.put("areaid", FileUtil.getKeyByValue(areaMap, areaText.getText().toString()));
        } else {
            reqParams.put("provinceid", accountInfo.provinceid);
            reqParams.put("cityid", accountInfo.cityid);
            reqParams.put("areaid", accountInfo.areaid);
        }
        HttpClient.post(this, AppConfig.lyBaseInfoSubmitUrl, reqParams, true, new AccountInfoSubmitCallback(this));
    }

    /**
     * A file part is added only for a path the first screen stored, but both file names are always
     * sent.
     */
    public void uploadCertImages() {
        HashMap<String, File> fileMap = new HashMap<>();
        TreeMap<String, String> reqParams = new TreeMap<>();
        if (accountInfo.certFrontPath != null) {
            fileMap.put("cert_front_file_content", new File(accountInfo.certFrontPath));
        }
        if (accountInfo.certBackPath != null) {
            fileMap.put("cert_back_file_content", new File(accountInfo.certBackPath));
        }
        reqParams.put("file_type", "1");
        // Names are "p" + certTail + a fixed suffix: a certTail of "1234" gives "p1234001.jpg" for
        // the front and "p1234002.jpg" for the back.
        reqParams.put("cert_front_file_name", "p" + accountInfo.certTail + "001.jpg");
        reqParams.put("cert_back_file_name", "p" + accountInfo.certTail + "002.jpg");
        HttpClient.postMultipart(this, AppConfig.lyFileUploadUrl, reqParams, fileMap, true, "",
                new AccountPhotoUploadCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.lyfq_top_bar_bg);
        setContentView(R.layout.lyfq_account_info_activity2);
        setTitleText(getString(R.string.installment_plan_activity_title));
    }
}
