/*
 * On a city pick, shows the name and clears the area field and list. It then looks the city's id
 * up by name in cityMap and asks regionLoader for that city's areas, with activity.areaCallback as
 * the reply handler.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

/**
 * Pick city.
 */
class CareerCityPickListener implements ItemSelectListener {

    final CareerInfoActivity activity;

    CareerCityPickListener(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String name) {
        activity.cityView.setText(name);
        activity.areaView.setText(null);
        activity.areaPopup.clearItems();
        String cityId = FileUtil.getKeyByValue(activity.cityMap, name);
        activity.regionLoader.requestRegions(activity, 3, cityId, activity.areaCallback);
        activity.useManualRegion = true;
    }

}
