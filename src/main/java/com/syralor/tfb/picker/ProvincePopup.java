/*
 * Drop-down list of every province key in RegionData that reports the tapped name to a
 * ProvinceSelectListener and then closes. The names are read once when the popup is built.
 * showAtAnchor makes the popup match the anchor's width and enables focus after showing, and
 * dismiss disables focus.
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

import java.util.Set;

/**
 * 省份弹出框选择
 */
public class ProvincePopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private ProvinceSelectListener listener;

    private String[] items;

    public ProvincePopup(Context context, ProvinceSelectListener listener) {
        super(context);

        this.listener = listener;

        // The key set follows RegionData's insertion order, so the list shows provinces in the
        // order they were put.
        Set<String> provinceSet = RegionData.getRegions().keySet();

        // The array is filled once here, so later changes to the map do not reach this list.
        items = new String[provinceSet.size()];
        provinceSet.toArray(items);

        View view = View.inflate(context, R.layout.listview_popup, null);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The adapter and onItemClick share this same array, so positions match.
        listView.setAdapter(new ArrayTextAdapter(context, items));
        listView.setOnItemClickListener(this);

        setContentView(view);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        update();
    }

    public void showAtAnchor(View anchor) {
        setWidth(anchor.getWidth());
        update();
        showAsDropDown(anchor);

        // Focus is set only after the popup is on screen, and the next update applies it.
        setFocusable(true);
        update();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing focus leaves the popup non-focusable until the next showAtAnchor.
        setFocusable(false);
    }

    /*** 列表选中回调 ***/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to a province key such as "广东省".
        listener.onSelected(items[position]);
        dismiss();
    }
}
