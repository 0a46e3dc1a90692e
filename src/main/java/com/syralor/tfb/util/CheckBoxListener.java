/*
 * Keeps one SubmitGuard slot in step with a CheckBox: checked means filled, and each change asks
 * the guard to re-evaluate its submit button.
 */
package com.syralor.tfb.util;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

    private int index;
    final SubmitGuard guard;

    CheckBoxListener(SubmitGuard guard, int index) {
        this.guard = guard;
        this.index = index;

        // Seeds the slot from the box's state at bind time.
        if (((CheckBox) guard.inputs[index]).isChecked()) {
            guard.filled[index] = true;
        } else {
            guard.filled[index] = false;
        }

        // SubmitGuard.bind builds listeners in index order, so the last one refreshes the button
        // once all slots are seeded.
        if(index == guard.inputs.length - 1) {
            guard.updateButton();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            guard.filled[index] = true;
        } else {
            guard.filled[index] = false;
        }
        guard.updateButton();
    }

}
