/*
 * Shows a list of strings in a popup dropped below a TextView. A click passes the chosen string to
 * the ItemSelectListener and closes the popup. The adapter holds the displayed rows while items is
 * read by position on click, so the two have to match; setItems updates both, clearItems only the
 * adapter. The popup is made focusable only after it is shown and loses focus again on dismiss.
 */
package com.syralor.tfb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.util.AppUtils;

import java.util.List;

public class ItemPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;

    private ListView listView;

    private ArrayAdapter<String> adapter;

    private List<String> items;

    private ItemSelectListener listener;

    public ItemPopupWindow(Context context, List<String> items, ItemSelectListener listener) {
        this(context, items, 0, listener);
    }

    public ItemPopupWindow(Context context, List<String> items, int resId, ItemSelectListener listener) {
        super(context);
        this.context = context;

        this.items = items;

        this.listener = listener;

        View content = View.inflate(context, R.layout.popup_item, null);
        listView = (ListView)content.findViewById(R.id.listView);
        // A custom row layout must contain a TextView with id R.id.name, which the adapter fills.
        if(resId == 0) {
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        } else {
            adapter = new ArrayAdapter<>(context, resId, R.id.name);
        }
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        super.setContentView(content);

        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setOutsideTouchable(true);
        super.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        super.update();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void showBelow(TextView view) {
        showBelowWithWidth(view, 0);
    }

    public void showBelowWithWidth(TextView view, int width) {
        showBelowWithOffset(view, width, 0, 0);
    }

    public void showBelowWithOffset(TextView view, int width, int offsetX, int offsetY) {
        // A width of zero or less uses the anchor's width in pixels. Any other width is taken in
        // dp, so 200 becomes dipToPx(200).
        if(width <= 0) {
            super.setWidth(view.getWidth());
        } else {
            super.setWidth(AppUtils.dipToPx(context, width));
        }
        super.update();
        super.showAsDropDown(view, offsetX, offsetY);
        // Focusable is set after showing, and the following update applies it to the open window.
        super.setFocusable(true);
        super.update();
    }

    public void setItems(List<String> items) {
        this.items = items;
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void clearItems() {
        adapter.clear();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setFocusable(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener != null) {
            listener.onSelect(items.get(position));
        }
        dismiss();
    }

    /**
     * Takes dp rather than pixels; the constructor calls super.setHeight directly so that
     * WRAP_CONTENT is not converted.
     */
    @Override
    public void setHeight(int height) {
        super.setHeight(AppUtils.dipToPx(context, height));
        super.update();
    }
}
