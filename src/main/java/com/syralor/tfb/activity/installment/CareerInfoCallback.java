/*
 * Fills the career-info form from a query response. Coded fields (department, position, vocation,
 * post, title, industry) are turned into display text through the activity's lookup maps. Company,
 * region names, address and phone are shown as returned.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class CareerInfoCallback extends HttpCallback {
    final CareerInfoActivity activity;

    CareerInfoCallback(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> parts) {
        activity.companyName.setText(parts.get("company_name"));
        // A code missing from its map makes get return null, which setText shows as empty text;
        // the lookup maps must be loaded before this response arrives.
        activity.departmentView.setText(activity.departmentMap.get(parts.get("department")));
        activity.positionView.setText(activity.positionMap.get(parts.get("position")));
        activity.vocationView.setText(activity.vocationMap.get(parts.get("vocation")));
        activity.postView.setText(activity.postMap.get(parts.get("post")));
        activity.titleView.setText(activity.titleMap.get(parts.get("title")));
        activity.industryView.setText(activity.industryMap.get(parts.get("industry_type_cp")));
        activity.provinceView.setText(parts.get("province_name_cp"));
        activity.cityView.setText(parts.get("city_name_cp"));
        activity.areaView.setText(parts.get("area_name_cp"));

        // Region ids are kept on the activity apart from the displayed names.
        activity.provinceId = parts.get("provinceid_cp");
        activity.cityId = parts.get("cityid_cp");
        activity.areaId = parts.get("areaid_cp");

        activity.address.setText(parts.get("address_cp"));
        activity.fixedPhone.setText(parts.get("fixed_phone_cp"));
    }
}
