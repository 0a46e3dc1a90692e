/*
 * Tracks one checkbox in the activity's fieldFilled map, keyed by the checkbox's view id, and asks
 * the activity to re-evaluate the submit button on every change.
 */
package com.syralor.tfb.activity.bankcard;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/** 复选框监听：记录是否勾选 */
class BindFastCardCheckListener implements CompoundButton.OnCheckedChangeListener {

    final BindFastCardActivity activity;
    private CheckBox checkBox;

    BindFastCardCheckListener(BindFastCardActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
        // Seeds the map with the current state at construction, so the submit check accounts for
        // this box before the user touches it.
        activity.fieldFilled.put(checkBox.getId(), checkBox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.fieldFilled.put(checkBox.getId(), true);
        } else {
            activity.fieldFilled.put(checkBox.getId(), false);
        }
        activity.updateSubmitState();
    }
}
