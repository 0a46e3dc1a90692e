/*
 * Caches a row's TextView for StringArrayAdapter between row reuses.
 */
package com.syralor.tfb.picker;

import android.widget.TextView;

public class ViewHolder {
    final StringArrayAdapter adapter;

    TextView textView;

    public ViewHolder(StringArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
