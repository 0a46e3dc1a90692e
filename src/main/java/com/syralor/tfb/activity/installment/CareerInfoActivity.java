/*
 * Collects the applicant's job details on an installment form page and posts them to the job-info
 * submit URL. Six fixed code-to-label maps feed one shared popup, and pickerIndex records which
 * field that popup was opened for. Province, city and area each have their own popup, filled
 * through RegionRepository requests whose results arrive in the region callbacks. initView looks
 * up the views, wires the clicks, applies read-only mode and then queries any saved job info. On
 * submit, each shown label is turned back into its code by a reverse lookup in the matching map,
 * and the region IDs come either from the stored IDs or from the region maps.
 */
package com.syralor.tfb.activity.installment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.view.CustomEditText;
import com.syralor.tfb.view.ItemPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：职业信息提交页面
 */

public class CareerInfoActivity extends BaseActivity {

    CustomEditText companyName;
    CustomEditText address;
    CustomEditText fixedPhone;
    TextView departmentView;//部门
    TextView positionView;//岗位
    TextView vocationView;//职业
    TextView postView;//级别
    TextView titleView;//职称
    TextView industryView;//所属行业
    TextView provinceView;//省份
    TextView cityView;//城市
    TextView areaView;//地区

    /**
     * One popup serves all six fixed fields; onViewClick swaps its items before every show.
     */
    private ItemPopupWindow fieldPopup;

    /**
     * Values stored in pickerIndex so that the one shared fieldPopup knows which field a pick
     * belongs to. Each value must stay distinct.
     */
    static final int choiceDepartment = 1;
    static final int choicePosition = 2;
    static final int choicePost = 3;
    static final int choiceTitle = 4;
    static final int choiceVocation = 5;
    static final int choiceIndustry = 6;
    /**
     * Holds the choice constant of the field whose popup was last opened; it is written in
     * onViewClick right before the popup shows.
     */
    int pickerIndex;

    /**
     * Each map goes from a submit code to the label shown on screen. submit turns the shown label
     * back into its code, so labels within one map must stay unique. Popup lists come from
     * values(), whose order follows HashMap iteration, not the order of the put calls.
     */
    Map<String, String> departmentMap = new HashMap<>();
    Map<String, String> positionMap = new HashMap<>();
    Map<String, String> vocationMap = new HashMap<>();
    Map<String, String> postMap = new HashMap<>();
    Map<String, String> titleMap = new HashMap<>();
    Map<String, String> industryMap = new HashMap<>();

    /**
     * Fetches the province, city and area lists; results come back through provinceCallback,
     * cityCallback and areaCallback.
     */
    RegionRepository regionLoader;
    ItemPopupWindow provincePopup;
    /**
     * Region lists loaded so far, keyed and looked up like the field maps. An empty map is what
     * makes onViewClick request the list instead of showing the popup.
     */
    Map<String, String> provinceMap = new HashMap<>();
    /**
     * Selected province ID; the city list is only requested once this is set.
     */
    String provinceId;

    ItemPopupWindow cityPopup;
    Map<String, String> cityMap = new HashMap<>();
    /**
     * Selected city ID; the area list is only requested once this is set.
     */
    String cityId;

    ItemPopupWindow areaPopup;
    Map<String, String> areaMap = new HashMap<>();
    String areaId;


    /**
     * When true, or when provinceId is still null, submit derives all three region IDs from the
     * shown names via the region maps instead of sending provinceId, cityId and areaId.
     */
    boolean useManualRegion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before fieldPopup is built below, because that reads departmentMap.
        initMaps();

        setStatusBarColor(this, R.color.app_bg3_color);
        setContentView(R.layout.activity_career_info);
        setTitleText(getString(R.string.work_info));

        // Starts with the department codes as items; onViewClick replaces them with the labels of
        // the chosen field's map before each show.
        fieldPopup = new ItemPopupWindow(this, new ArrayList<>(departmentMap.keySet()), R.layout.layout_item_pick,
                new CareerFieldCallback(this));
    }

    private void initMaps() {
        regionLoader = RegionRepository.getInstance(this);
        departmentMap.put("A","生产部");
        departmentMap.put("B","市场销售部");
        departmentMap.put("C","人力资源行政部");
        departmentMap.put("D","技术部");
        departmentMap.put("E","客服部");
        departmentMap.put("F","财会部");
        departmentMap.put("G","风险部");
        departmentMap.put("O","其它");

        positionMap.put("XS","销售/客服/市场/中介");
        positionMap.put("CW","财务/人事/行政");
        positionMap.put("IT","IT/互联网/通信");
        positionMap.put("CG","采购/贸易/交通/物流");
        positionMap.put("SC","生产/制造/质检");
        positionMap.put("ZX","咨询/法律/教育/金融");
        positionMap.put("BA","保安/物业/服务业");
        positionMap.put("NY","能源/环保/农业/科研");
        positionMap.put("GT","个体工商户");
        positionMap.put("JG","机关/公务员/企事业单位");
        positionMap.put("QT","其他从业人员");

        vocationMap.put("A","国家机关及其工作机构负责人");
        vocationMap.put("B","行政办公人员");
        vocationMap.put("C", "安全保卫和消防人员");
        vocationMap.put("D", "购销人员");
        vocationMap.put("E", "饭店、旅游及健身娱乐场所服务人员");
        vocationMap.put("F", "其他农、林、牧、渔、水利业生产人员");
        vocationMap.put("G", "工程施工人员");
        vocationMap.put("H", "其他生产、运输设备操作人员及有关部门人员");
        vocationMap.put("I", "自由职业");

        postMap.put("A", "高级领导");
        postMap.put("B", "中级领导");
        postMap.put("C", "一般员工");
        postMap.put("O", "其他");

        titleMap.put("A", "正高级");
        titleMap.put("B", "副高级");
        titleMap.put("C", "中级");
        titleMap.put("D", "助理级");
        titleMap.put("E", "技术员级");
        titleMap.put("F", "其它");

        industryMap.put("A", "农、林、牧、渔业");
        industryMap.put("B", "采掘业");
        industryMap.put("C", "制造业");
        industryMap.put("D", "电力、燃气及水的生产和供应业");
        industryMap.put("E", "建筑业");
        industryMap.put("F", "交通运输、仓储和邮政业");
        industryMap.put("G", "信息传输、计算机服务和软件业");
        industryMap.put("H", "批发和零售业");
        industryMap.put("I", "住宿和餐饮业");
        industryMap.put("J", "金融业");
        industryMap.put("K", "房地产业");
        industryMap.put("L", "租赁和商务服务业");
        industryMap.put("M", "科学研究、技术服务业和地质勘察业");
        industryMap.put("N", "水利、环境和公共设施管理业");
        industryMap.put("O", "居民服务和其他服务业");
        industryMap.put("P", "教育");
        industryMap.put("Q", "卫生、社会保障和社会福利业");
        industryMap.put("R", "文化、体育和娱乐业");
        industryMap.put("S", "公共管理和社会组织");
        industryMap.put("T", "国际组织");
        industryMap.put("Z", "其他");
    }

    private void loadCareerInfo() {
        // Queries the saved job info with no parameters; CareerInfoCallback receives the response.
        HttpClient.post(this, AppConfig.lyJobInfoQueryUrl, null, true, new CareerInfoCallback(this));

    }

    /**
     * Looks up address and the three region views and builds one popup per region level. The
     * province popup gets the values provinceMap holds at this moment, and the city and area
     * popups start with no items.
     */
    private void initRegionPickers() {
        address = findViewById(R.id.career_address);
        provinceView = findViewById(R.id.career_region_province);
        provinceView.setOnClickListener(this);
        provincePopup = new ItemPopupWindow(this, new ArrayList<>(provinceMap.values()), R.layout.layout_item_pick, new CareerProvincePickListener(this));
        provincePopup.setHeight(240);
        cityView = findViewById(R.id.career_region_city);
        cityView.setOnClickListener(this);
        cityPopup = new ItemPopupWindow(this, new ArrayList<>(), R.layout.layout_item_pick, new CareerCityPickListener(this));
        areaView = findViewById(R.id.career_region_area);
        areaView.setOnClickListener(this);
        areaPopup = new ItemPopupWindow(this, new ArrayList<>(), R.layout.layout_item_pick, new CareerAreaPickListener(this));
    }

    @Override
    protected void initView() {
        companyName = findViewById(R.id.career_company_name);
        fixedPhone = findViewById(R.id.career_fixed_phone_number);
        departmentView = findViewById(R.id.career_department_name);
        positionView = findViewById(R.id.career_position_name);
        vocationView = findViewById(R.id.career_vocation_name);
        postView = findViewById(R.id.career_post_name);
        titleView = findViewById(R.id.job_title);
        industryView = findViewById(R.id.career_industry_name);
        provinceView = findViewById(R.id.career_region_province);
        cityView=findViewById(R.id.career_region_city);
        areaView=findViewById(R.id.career_region_area);

        // Must stay ahead of the SubmitGuard binding and the installmentInfoReadOnly block. Both use address,
        // which is only looked up in this method.
        initRegionPickers();
        // SubmitGuard is given the button and every input, the three region views included.
        Button submitView = findViewById(R.id.submit_btn);
        new SubmitGuard().bind(submitView,companyName,address,fixedPhone,departmentView,positionView,
                vocationView,postView,titleView,industryView,provinceView,cityView,areaView);
        submitView.setOnClickListener(this);
        departmentView.setOnClickListener(this);
        positionView.setOnClickListener(this);
        vocationView.setOnClickListener(this);
        postView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        industryView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        areaView.setOnClickListener(this);

        // In installmentInfoReadOnly mode the page is read-only. Every input is disabled and greyed, the edit
        // texts also lose focus, and the button closes the page instead of submitting.
        if (AppConfig.installmentInfoReadOnly) {
            submitView.setText(getString(R.string.take_a_look));
            companyName.setEnabled(false);
            companyName.setTextColor(getResources().getColor(R.color.font_color_hint));
            companyName.setFocusable(false);
            address.setEnabled(false);
            address.setFocusable(false);
            address.setTextColor(getResources().getColor(R.color.font_color_hint));
            departmentView.setEnabled(false);
            departmentView.setTextColor(getResources().getColor(R.color.font_color_hint));
            positionView.setEnabled(false);
            positionView.setTextColor(getResources().getColor(R.color.font_color_hint));
            vocationView.setEnabled(false);
            vocationView.setTextColor(getResources().getColor(R.color.font_color_hint));
            provinceView.setEnabled(false);
            provinceView.setTextColor(getResources().getColor(R.color.font_color_hint));
            cityView.setEnabled(false);
            cityView.setTextColor(getResources().getColor(R.color.font_color_hint));
            areaView.setEnabled(false);
            areaView.setTextColor(getResources().getColor(R.color.font_color_hint));
            postView.setEnabled(false);
            postView.setTextColor(getResources().getColor(R.color.font_color_hint));
            titleView.setEnabled(false);
            titleView.setTextColor(getResources().getColor(R.color.font_color_hint));
            industryView.setEnabled(false);
            industryView.setTextColor(getResources().getColor(R.color.font_color_hint));
            fixedPhone.setEnabled(false);
            fixedPhone.setFocusable(false);
            fixedPhone.setTextColor(getResources().getColor(R.color.font_color_hint));

        }

        // Runs after the read-only setup, so the saved info is requested in both modes.
        loadCareerInfo();
    }

    @Override
    protected void onViewClick(View view) {
        // Each fixed field sets pickerIndex before swapping the shared popup's items, so the pick
        // callback can tell which field was opened.
        switch (view.getId()) {
            case R.id.career_department_name:
                pickerIndex = choiceDepartment;
                fieldPopup.setItems(new ArrayList<>(departmentMap.values()));
                fieldPopup.showBelow(departmentView);
                break;
            case R.id.career_position_name:
                pickerIndex = choicePosition;
                fieldPopup.setItems(new ArrayList<>(positionMap.values()));
                fieldPopup.showBelow(positionView);
                break;
            case R.id.career_vocation_name:
                pickerIndex = choiceVocation;
                fieldPopup.setItems(new ArrayList<>(vocationMap.values()));
                fieldPopup.showBelow(vocationView);
                break;
            case R.id.career_post_name:
                pickerIndex = choicePost;
                fieldPopup.setItems(new ArrayList<>(postMap.values()));
                fieldPopup.showBelow(postView);
                break;

            case R.id.career_region_province:
                // An empty province map means nothing is loaded yet. The tap then only requests
                // level 1 with no parent, and a later tap shows the popup.
                if (provinceMap.size() == 0) {
                    regionLoader.requestRegions(CareerInfoActivity.this, 1,null, provinceCallback);
                } else {
                    provincePopup.showBelowWithWidth(provinceView, 100);
                }
                break;
            case R.id.career_region_city:
                // With provinceId null no request is made, and cityPopup is shown with its current
                // items, which start empty.
                if (cityMap.size()==0 && provinceId!=null){
                    regionLoader.requestRegions(CareerInfoActivity.this, 2,provinceId, cityCallback);
                }else{
                    cityPopup.showBelowWithWidth(cityView,100);
                }
                break;
            case R.id.career_region_area:
                // Same rule one level down: level 3 is requested for cityId only while areaMap is
                // empty.
                if(areaMap.size()==0 && cityId!=null){
                    regionLoader.requestRegions(CareerInfoActivity.this, 3,cityId,areaCallback);
                }else{
                    areaPopup.showBelowWithWidth(areaView,100);
                }
                break;
            case R.id.job_title:
                pickerIndex = choiceTitle;
                fieldPopup.setItems(new ArrayList<>(titleMap.values()));
                fieldPopup.showBelow(titleView);
                break;
            case R.id.career_industry_name:
                pickerIndex = choiceIndustry;
                fieldPopup.setItems(new ArrayList<>(industryMap.values()));
                fieldPopup.showBelow(industryView);
                break;
            case R.id.submit_btn:
                // In installmentInfoReadOnly mode the button only closes the page.
                if (!AppConfig.installmentInfoReadOnly) {
                    submit();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Each region callback is constructed with this activity when the activity object is created,
     * before onCreate runs.
     */
    private HttpCallback provinceCallback = new CareerProvinceCallback(this);

    HttpCallback cityCallback = new CareerCityCallback(this);

    HttpCallback areaCallback = new CareerAreaCallback(this);

    public void submit() {
        // TreeMap keeps the parameters sorted by name, whatever order they are put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("company_name", companyName.getText().toString());
        // Labels are mapped back to codes, e.g. a department showing 技术部 is sent as D.
        params.put("department", FileUtil.getKeyByValue(departmentMap,departmentView.getText().toString()));
        params.put("position", FileUtil.getKeyByValue(positionMap,positionView.getText().toString()));
        params.put("vocation", FileUtil.getKeyByValue(vocationMap,vocationView.getText().toString()));
        params.put("post", FileUtil.getKeyByValue(postMap,postView.getText().toString()));
        params.put("title", FileUtil.getKeyByValue(titleMap,titleView.getText().toString()));
        params.put("industry_type_cp", FileUtil.getKeyByValue(industryMap,industryView.getText().toString()));
        params.put("province_name_cp", provinceView.getText().toString());
        params.put("city_name_cp", cityView.getText().toString());
        // If no province ID was stored, or manual mode is on, the IDs are looked up from the shown
        // names in the region maps. Otherwise the stored IDs are sent as they are.
        if (provinceId==null || useManualRegion) {
            params.put("provinceid_cp", FileUtil.getKeyByValue(provinceMap,provinceView.getText().toString()));
            params.put("areaid_cp", FileUtil.getKeyByValue(areaMap,areaView.getText().toString()));
            params.put("cityid_cp", FileUtil.getKeyByValue(cityMap,cityView.getText().toString()));
        }else{
            params.put("provinceid_cp",provinceId);
            params.put("cityid_cp",cityId);
            params.put("areaid_cp",areaId);
        }
        params.put("area_name_cp", areaView.getText().toString());
        params.put("address_cp", address.getText().toString());
        params.put("fixed_phone_cp", fixedPhone.getText().toString());
        // CareerSaveCallback handles the submit response.
        HttpClient.post(this, AppConfig.lyJobInfoSubmitUrl, params, true, new CareerSaveCallback(this));
    }
}
