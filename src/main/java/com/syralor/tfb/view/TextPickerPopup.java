/*
 * Popup with two fixed text items, dropped below a TextView. Tapping an item copies its text into
 * that TextView and closes the popup. showBelow records the anchor as target, so items can be
 * picked only after a showBelow call.
 */
package com.syralor.tfb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syralor.tfb.R;

public class TextPickerPopup extends PopupWindow implements View.OnClickListener {

    private TextView firstItem,
                     secondItem;

    /**
     * The target TextView to show picked item value
     */
    private TextView target;

    public TextPickerPopup(Context context) {
        super(context);

        View content = View.inflate(context, R.layout.popup_picker, null);
        firstItem = (TextView)content.findViewById(R.id.item1);
        secondItem = (TextView)content.findViewById(R.id.item2);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        super.setContentView(content);

        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setOutsideTouchable(true);
        super.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        super.update();
    }

    public void showBelow(TextView view) {
        this.target = view;
        // Matches the anchor's width in pixels.
        super.setWidth(view.getWidth());
        super.update();
        super.showAsDropDown(view);
        // Made focusable only while open, with update applying it to the shown window; dismiss
        // turns it back off.
        super.setFocusable(true);
        super.update();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        // v is one of the two item TextViews, the only views that use this listener.
        target.setText(((TextView)v).getText());
        dismiss();
    }
}
