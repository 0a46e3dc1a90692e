package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Province list callback of AccountInfoActivity2.
 */
class AccountProvinceListCallback extends HttpCallback {

    final AccountInfoActivity2 activity;

    AccountProvinceListCallback(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        // Only refills the popup: the lists are loaded with the screen, so the popup opens when
        // its selector is tapped.
        activity.provinceMap = activity.areaLoader.parseProvinces(xml);
        List<String> items = new ArrayList<>(activity.provinceMap.values());
        activity.provincePopup.setItems(items);
        activity.provincePopup.refresh();
    }
}
