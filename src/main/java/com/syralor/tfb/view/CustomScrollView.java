/*
 * ScrollView whose first child can be pulled past the top or bottom edge by half the finger
 * movement, then slides back when the touch ends. originalRect records the child's bounds when an
 * overscroll starts, and a non-empty rect means the child is displaced. Scroll changes are
 * forwarded to an optional ScrollViewListener.
 */
package com.syralor.tfb.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    /** the content view which is the first child of this ScrollView */
    private View content;

    private Rect originalRect = new Rect();

    private float lastY;

    /**
     * False on the first move after an up or cancel event. That zeroes the move's offset, because
     * lastY still holds the previous gesture's last value.
     */
    private boolean scrolling = false;

    private ScrollViewListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void restorePosition() {
        // The animation runs from the current displacement back to zero while the layout snaps to
        // the original bounds, so the child appears to slide back over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, content.getTop() - originalRect.top, 0f);
        animation.setDuration(300);
        content.startAnimation(animation);
        content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }


    public void handleTouch(MotionEvent event) {
        // only Y is concerned here
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // restore the position of the content
                if(hasOffset()) {
                    restorePosition();
                }
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float value = lastY;
                lastY = event.getY();
                // Positive when the finger moves up. The child moves by half, truncated, so an
                // offset of -20 shifts it 10px down and an offset of 1 moves nothing.
                int offset = (int)(value - lastY);
                offset = scrolling ? offset : 0;
                if(isAtEdge()) {
                    if(originalRect.isEmpty()) {
                        originalRect.set(content.getLeft(), content.getTop(),
                                content.getRight(), content.getBottom());
                    }
                    content.layout(content.getLeft(), content.getTop() - (offset / 2),
                            content.getRight(), content.getBottom() - (offset / 2));
                }
                scrolling = true;
                break;
        }
    }

    public boolean hasOffset() {
        return !originalRect.isEmpty();
    }

    /**
     * Check whether this scroll view has scrolled to its edge
     */
    public boolean isAtEdge() {
        // This is the largest scrollY; for a 1500px child in a 1000px view it is 500. If the child
        // is shorter than the view it is negative, and only y == 0 matches.
        int scroll = content.getMeasuredHeight() - this.getHeight();
        int y = this.getScrollY();
        return y == 0 || y == scroll;
    }

    @Override
    protected void onFinishInflate() {
        if(this.getChildCount() > 0) {
            content = this.getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(content != null) {
            handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public void setScrollViewListener(ScrollViewListener l) {
        this.scrollListener = l;
    }
}
