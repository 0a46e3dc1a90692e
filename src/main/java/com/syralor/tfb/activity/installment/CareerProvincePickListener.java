/*
 * Handles a province pick on CareerInfoActivity. It clears the city and area texts and both of
 * their popups. It then requests the level 2 regions for the province code found in provinceMap,
 * which go to cityCallback, and marks the region as chosen by hand.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

class CareerProvincePickListener implements ItemSelectListener {
    final CareerInfoActivity activity;

    CareerProvincePickListener(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.provinceView.setText(value);
        activity.cityView.setText(null);
        activity.areaView.setText(null);
        activity.cityPopup.clearItems();
        activity.areaPopup.clearItems();
        // 查询城市列表
        activity.regionLoader.requestRegions(activity, 2, FileUtil.getKeyByValue(activity.provinceMap, value), activity.cityCallback);
        activity.useManualRegion = true;
    }
}
