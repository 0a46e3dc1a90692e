package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * City list callback.
 */
class CareerCityCallback extends HttpCallback {

    final CareerInfoActivity activity;

    CareerCityCallback(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        // Replaces cityMap on each response. CareerCityPickListener looks a city id up by name
        // here, so each name should map to one key.
        activity.cityMap = activity.regionLoader.parseCities(xml);
        List<String> cityList = new ArrayList<>(activity.cityMap.values());
        activity.cityPopup.setItems(cityList);
        activity.cityPopup.refresh();
        activity.cityPopup.showBelowWithWidth(activity.cityView, 100);
    }

}
