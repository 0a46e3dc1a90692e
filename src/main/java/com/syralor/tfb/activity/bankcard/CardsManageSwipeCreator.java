/*
 * Builds the card list's swipe menu with a single delete entry: a 100-wide item on
 * swipe_delete_bg, titled with action_remove in size 12 white text.
 */
package com.syralor.tfb.activity.bankcard;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.syralor.tfb.R;
import com.syralor.tfb.util.AppUtils;

class CardsManageSwipeCreator implements SwipeMenuCreator {

    final CardsManageActivity activity;

    CardsManageSwipeCreator(CardsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(R.color.swipe_delete_bg);
        // The width is given as 100 and converted by AppUtils.dipToPx against the activity.
        deleteItem.setWidth(AppUtils.dipToPx(activity, 100));
        deleteItem.setTitle(activity.getString(R.string.action_remove));
        deleteItem.setTitleSize(12);
        // The title color is passed as a value resolved by getResources().getColor, while
        // setBackground above is given the resource id itself.
        deleteItem.setTitleColor(activity.getResources().getColor(R.color.white));
        menu.addMenuItem(deleteItem);
    }
}
