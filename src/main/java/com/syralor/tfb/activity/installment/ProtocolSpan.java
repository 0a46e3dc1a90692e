/*
 * Turns a text range into a green, non-underlined link. Clicking it opens ProtocolHtmlActivity
 * with the protocol type and, when one is given, a list id as extras.
 */
package com.syralor.tfb.activity.installment;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syralor.tfb.R;

/**
 * Jump to protocol page.
 */
public class ProtocolSpan extends ClickableSpan {

    private Context context;
    private int protocolType;
    private String listId;

    public ProtocolSpan(Context ctx, int type) {
        // With no list id, the listid extra is left out of the intent.
        this(ctx, type, null);
    }

    public ProtocolSpan(Context ctx, int type, String listId) {
        protocolType = type;
        context = ctx;
        this.listId = listId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, ProtocolHtmlActivity.class);
        if (listId != null) {
            intent.putExtra("listid", listId);
        }
        intent.putExtra("protocolType", protocolType);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call sets the link color and underline first, and the two lines below override
        // both.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.textColor_green6));
        ds.setUnderlineText(false);
    }
}
