/*
 * Handles a province pick by resetting the lower levels, then requesting the level 2 regions for
 * the picked name's code in provinceMap; cityCallback receives them.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

// 省份选择列表回调
class AccountProvincePickListener implements ItemSelectListener {
    final AccountInfoActivity2 activity;

    AccountProvincePickListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.provinceText.setText(value);
        activity.cityText.setText(null);
        activity.areaText.setText(null);
        // Both lower lists are emptied, because a new province invalidates any city and district
        // picked before.
        activity.cityPopup.clearItems();
        activity.areaPopup.clearItems();
        // 查询城市列表
        activity.areaLoader.requestRegions(activity, 2, FileUtil.getKeyByValue(activity.provinceMap, value), activity.cityCallback);
        activity.useSelectedIds = true;
    }
}
