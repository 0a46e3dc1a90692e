/*
 * Drop-down list that shows a replaceable array of city names and passes the tapped name to a
 * SelectionListener before closing. The constructor starts with no items, so the list stays empty
 * until setItems is called. showAtAnchor sizes the popup to the anchor's width and then makes it
 * focusable, and dismiss takes focus away again.
 */
package com.syralor.tfb.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syralor.tfb.R;

public class CityPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private StringArrayAdapter adapter;
    private SelectionListener listener;

    private String[] items;

    public CityPopup(Context context, SelectionListener listener) {
        super(context);

        this.listener = listener;

        adapter = new StringArrayAdapter(context);
        // Passing null gives the adapter a count of zero, so the list starts with no rows.
        setItems(null);

        View view = View.inflate(context, R.layout.listview_popup, null);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setContentView(view);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);

        // Alpha 0xb0 over black gives a translucent dark backdrop behind the list.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        update();
    }

    public void showAtAnchor(View anchor) {
        // The width is set before showing so the drop-down lines up with the anchor's width.
        setWidth(anchor.getWidth());
        update();
        showAsDropDown(anchor);

        // Focus is turned on only after the popup is shown, and the following update applies it.
        setFocusable(true);
        update();
    }

    public void setItems(String[] items) {
        // Keep the same array the adapter shows so a click position indexes the same entry.
        this.items = items;
        adapter.setItems(items);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setFocusable(false);
    }

    /*** 处理列表选中 ***/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This indexes the stored array, so it must still match what the adapter displayed.
        listener.onSelected(items[position]);
        dismiss();
    }
}
