/*
 * Adapter that shows a fixed String array as a list, one item_selection row per entry, with the
 * row's text set from the array at that position. New rows get an ArrayTextViewHolder stored in
 * their tag, and recycled rows reuse it.
 */
package com.syralor.tfb.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralor.tfb.R;

public class ArrayTextAdapter extends BaseAdapter {
    private Context context;

    private String[] items;

    public ArrayTextAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The array must be non-null, since its length is read directly and the constructor does
        // not check it.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrayTextViewHolder holder;

        // Inflate and find the TextView only when the list has no recycled row to hand back.
        if (convertView == null) {
            holder = new ArrayTextViewHolder(this);
            convertView = View.inflate(context, R.layout.item_selection, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            // Recycled rows always carry the holder set on them when they were first inflated.
            holder = (ArrayTextViewHolder) convertView.getTag();
        }

        holder.textView.setText(items[position]);

        return convertView;
    }
}
