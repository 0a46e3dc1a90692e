/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView from the swipe-menu list library
 * (com.baoyz:swipemenulistview), which no registry serves. Only what the app uses.
 *
 * A plain ListView. When a SwipeMenuCreator is set, a swipe to the left on a row builds that row's
 * menu with the creator and shows its items as buttons over the right end of the row (in a
 * PopupWindow). A click on a button calls the OnMenuItemClickListener with (row position in the
 * adapter, menu, item index); the menu then closes unless the listener returns true. A new touch
 * on the list closes an open menu. Without a creator it behaves exactly like ListView.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    /** Called when a button of a row's swipe menu is clicked. */
    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open, false to close it */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private PopupWindow menuWindow;
    private final int touchSlop;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            closeMenu();
            swiping = false;
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (!swiping && downPosition != INVALID_POSITION && dx < -touchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // a horizontal swipe to the left: the row and the list stop handling this gesture
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (swiping) {
                swiping = false;
                openMenu(downPosition);
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                return true;
            }
            break;
        }
        return swiping || super.dispatchTouchEvent(ev);
    }

    /** Shows the swipe menu of the row at list position {@code listPosition}. */
    private void openMenu(int listPosition) {
        final int position = listPosition - getHeaderViewsCount();
        if (position < 0 || position >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return; // header and footer views have no menu
        }
        View row = getChildAt(listPosition - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return;
        }
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.getWidth(), row.getHeight()));
        }
        bar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        int width = bar.getMeasuredWidth();
        menuWindow = new PopupWindow(bar, width, row.getHeight());
        menuWindow.setOutsideTouchable(true);
        // over the right end of the row
        menuWindow.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }

    /** Closes the open swipe menu, if any. */
    private void closeMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }
}
