/*
 * Adapter over a replaceable String array that may be null, showing one item_selection row per
 * entry. Each new row stores a ViewHolder in its tag, and recycled rows reuse it. setItems swaps
 * the array and tells the list to redraw.
 */
package com.syralor.tfb.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralor.tfb.R;

public class StringArrayAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems is given an array, and treated as an empty list.
     */
    private String[] items;

    public StringArrayAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
        // Notifying here makes an attached ListView re-read the count and rows at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so getView is never asked for a row then.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = View.inflate(context, R.layout.item_selection, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Safe to index because getView is only called for positions below getCount.
        holder.textView.setText(items[position]);

        return convertView;
    }

}
