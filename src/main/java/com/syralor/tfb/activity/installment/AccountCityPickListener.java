/*
 * Handles a city pick: it shows the city and clears the old district text and list, so no district
 * of the previous city stays. It then requests the level 3 regions for the city's code, and
 * areaCallback receives them.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

// 城市选择列表回调
class AccountCityPickListener implements ItemSelectListener {
    final AccountInfoActivity2 activity;

    AccountCityPickListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.cityText.setText(value);
        activity.areaText.setText(null);
        activity.areaPopup.clearItems();
        // 查询区县列表
        activity.areaLoader.requestRegions(activity, 3, FileUtil.getKeyByValue(activity.cityMap, value), activity.areaCallback);
        activity.useSelectedIds = true;
    }
}
