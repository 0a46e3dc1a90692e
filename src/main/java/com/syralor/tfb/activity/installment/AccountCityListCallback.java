package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * City list callback of AccountInfoActivity2.
 */
class AccountCityListCallback extends HttpCallback {

    final AccountInfoActivity2 activity;

    AccountCityListCallback(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        // Only refills the popup: the lists are loaded with the screen, so the popup opens when
        // its selector is tapped.
        activity.cityMap = activity.areaLoader.parseCities(xml);
        List<String> items = new ArrayList<>(activity.cityMap.values());
        activity.cityPopup.setItems(items);
        activity.cityPopup.refresh();
    }
}
