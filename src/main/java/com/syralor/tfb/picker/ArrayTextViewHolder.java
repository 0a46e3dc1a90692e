/*
 * Caches a row's TextView for ArrayTextAdapter so rows need not search again.
 */
package com.syralor.tfb.picker;

import android.widget.TextView;

public class ArrayTextViewHolder {
    final ArrayTextAdapter adapter;

    TextView textView;

    public ArrayTextViewHolder(ArrayTextAdapter adapter) {
        this.adapter = adapter;
    }
}
