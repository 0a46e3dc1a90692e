/*
 * Parses the province list XML into activity.provinceMap, then fills, refreshes and opens the
 * province popup below provinceView.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Province list callback.
 */
class CareerProvinceCallback extends HttpCallback {

    final CareerInfoActivity activity;

    CareerProvinceCallback(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        activity.provinceMap = activity.regionLoader.parseProvinces(xml);
        List<String> provinceList = new ArrayList<>(activity.provinceMap.values());
        activity.provincePopup.setItems(provinceList);
        activity.provincePopup.refresh();
        // regionLoader.regions is given the same map object, so both refer to the parsed
        // provinces.
        activity.regionLoader.regions = activity.provinceMap;
        activity.provincePopup.showBelowWithWidth(activity.provinceView, 100);
    }
}
