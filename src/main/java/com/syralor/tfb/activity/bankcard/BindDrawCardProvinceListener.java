/*
 * Links the province and city pickers: choosing a province shows it and reloads the city picker
 * from that province's RegionData entry.
 */
package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.picker.ProvinceSelectListener;
import com.syralor.tfb.picker.RegionData;

/** 省份选择 — 选中后更新地区数据并联动城市选择器 */
class BindDrawCardProvinceListener implements ProvinceSelectListener {

    final BindDrawCardActivity activity;

    BindDrawCardProvinceListener(BindDrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String item) {
        activity.provinceView.setText(item);
        // The entry is comma-separated, e.g. "A,B,C" gives cityItems {"A","B","C"}, and "A"
        // becomes the shown city.
        activity.cityItems = RegionData.getRegions().get(item).split(",");
        activity.cityPopup.setItems(activity.cityItems);
        activity.cityView.setText(activity.cityItems[0]);
    }
}
