/*
 * Keeps a submit button disabled until every bound input is filled. bind gives each input a
 * listener that writes its own slot of filled, and updateButton enables the button only when all
 * slots are true.
 */
package com.syralor.tfb.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class SubmitGuard {

    private View submitButton;
    View[] inputs;
    boolean[] filled;

    void updateButton() {
        // The first false slot disables the button and stops, so slots {true, false} leave it
        // disabled.
        for (boolean f : filled) {
            if (!f) {
                submitButton.setEnabled(false);
                return;
            }
        }
        submitButton.setEnabled(true);
    }

    /**
     * 绑定监听
     *
     * @param button
     * @param inputs
     */
    public void bind(View button, View... inputs) {
        if (button == null || inputs == null || inputs.length == 0) {
            // do nothing
        } else {
            this.submitButton = button;
            this.inputs = inputs;
            this.submitButton.setEnabled(false);
            this.filled = new boolean[this.inputs.length];

            for (int i = 0; i < this.inputs.length; i++) {
                // EditText and CheckBox both extend TextView, so they are tested first; otherwise
                // a CheckBox would get a text watcher instead of a check listener.
                if (this.inputs[i] instanceof EditText) {
                    ((EditText) this.inputs[i]).addTextChangedListener(new EditTextWatcher(this, i));
                } else if(this.inputs[i] instanceof CheckBox){
                    ((CheckBox) this.inputs[i]).setOnCheckedChangeListener(new CheckBoxListener(this, i));
                } else if(this.inputs[i] instanceof TextView){
                    ((TextView) this.inputs[i]).addTextChangedListener(new EditTextWatcher(this, i));
                } else {
                    // Views with no input state count as filled so they never block the button.
                    this.filled[i] = true;
                }

            }
        }
    }

}
