/*
 * Opens the order list screen or the identity screen for the matching popup menu item; any other
 * item id does nothing.
 */
package com.syralor.tfb.activity.installment;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.syralor.tfb.R;

/**
 * Click menu to jump.
 */
class InstallmentMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final InstallmentActivity activity;

    InstallmentMenuItemListener(InstallmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.mn_order_list) {
            activity.startActivity(new Intent(activity, OrderListActivity.class));
        } else if (item.getItemId() == R.id.mn_identity) {
            activity.startActivity(new Intent(activity, IdentifyActivity.class));
        }
        // Returns false, so the click is reported as not consumed, even for handled items.
        return false;
    }

}
