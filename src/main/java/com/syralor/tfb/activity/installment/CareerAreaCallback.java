/*
 * Fills and opens the area picker when the area list arrives. The reply XML is parsed into
 * activity.areaMap, its values become the popup items, and the popup opens below areaView.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Area list callback.
 */
class CareerAreaCallback extends HttpCallback {

    final CareerInfoActivity activity;

    CareerAreaCallback(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        activity.areaMap = activity.regionLoader.parseAreas(xml);
        // Items keep the map's value order, which depends on the map that parseAreas returns.
        List<String> areaList = new ArrayList<>(activity.areaMap.values());
        activity.areaPopup.setItems(areaList);
        activity.areaPopup.refresh();
        activity.areaPopup.showBelowWithWidth(activity.areaView, 100);
    }

}
