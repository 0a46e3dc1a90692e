package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Area list callback of AccountInfoActivity2.
 */
class AccountAreaListCallback extends HttpCallback {

    final AccountInfoActivity2 activity;

    AccountAreaListCallback(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        // Only refills the popup: the lists are loaded with the screen, so the popup opens when
        // its selector is tapped.
        activity.areaMap = activity.areaLoader.parseAreas(xml);
        List<String> items = new ArrayList<>(activity.areaMap.values());
        activity.areaPopup.setItems(items);
        activity.areaPopup.refresh();
    }
}
