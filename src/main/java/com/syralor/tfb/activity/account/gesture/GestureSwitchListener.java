/*
 * Shared checked-change listener for GestureManagerActivity's two switches, told apart by view id.
 * Turning the main switch on launches GestureEditActivity with request 120. Turning it off
 * launches GestureVerifyActivity with request 100 and "closeGesture", and the activity's
 * onActivityResult handles the outcome. A pending skipNextToggle absorbs one change without
 * launching anything. The trace switch only saves its new state under "ifShowTrace".
 */
package com.syralor.tfb.activity.account.gesture;

import android.widget.CompoundButton;

import com.syralor.tfb.R;

class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GestureManagerActivity activity;

    GestureSwitchListener(GestureManagerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        if (buttonView.getId() == R.id.gesture_switch) {
            if (activity.skipNextToggle) {
                activity.skipNextToggle = false;
                return;
            }
            if (isChecked) {
                GestureEditActivity.startForResult(activity, 120);
            } else {
                GestureVerifyActivity.startForResult(activity, 100, "closeGesture");
            }
        } else if (buttonView.getId() == R.id.switch1) {
            if (isChecked) {
                // Setting the state the switch already has fires no further callback.
                activity.traceSwitch.setChecked(true);
                activity.prefs.edit().putBoolean("ifShowTrace", true).commit();
            } else {
                activity.traceSwitch.setChecked(false);
                activity.prefs.edit().putBoolean("ifShowTrace", false).commit();
            }
        }

    }
}
