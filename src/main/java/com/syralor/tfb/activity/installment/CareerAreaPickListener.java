/*
 * Puts the picked area name into areaView and sets useManualRegion to mark the region as picked by
 * hand.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

/**
 * Pick area.
 */
class CareerAreaPickListener implements ItemSelectListener {

    final CareerInfoActivity activity;

    CareerAreaPickListener(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String s) {
        activity.areaView.setText(s);
        activity.useManualRegion = true;
    }

}
