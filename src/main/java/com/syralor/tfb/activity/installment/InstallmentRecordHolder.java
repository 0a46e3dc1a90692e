/*
 * Holds the three text views of one schedule row so InstallmentRecordAdapter can reuse them
 * through the row's tag.
 */
package com.syralor.tfb.activity.installment;

import android.widget.TextView;

public class InstallmentRecordHolder {

    final InstallmentRecordAdapter adapter;
    TextView dateView;
    TextView principalView;
    TextView interestView;

    public InstallmentRecordHolder(InstallmentRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
