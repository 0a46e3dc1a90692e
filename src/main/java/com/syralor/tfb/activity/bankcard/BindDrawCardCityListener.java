/*
 * Shows the city picked in the city picker in the activity's city text view; nothing else is
 * stored.
 */
package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.picker.SelectionListener;

/** 城市选择 — 选中后更新城市文本 */
class BindDrawCardCityListener implements SelectionListener {

    final BindDrawCardActivity activity;

    BindDrawCardCityListener(BindDrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String item) {
        activity.cityView.setText(item);
    }
}
