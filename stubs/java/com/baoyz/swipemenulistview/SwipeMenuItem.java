/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem from the swipe-menu list library
 * (com.baoyz:swipemenulistview), which no registry serves. Only what the app uses.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/** One button of a row's swipe menu: title, its colour and size, background and width. */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private int titleColor = Color.BLACK;
    private int titleSize = 14;
    private int background;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** @param color ARGB colour */
    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** @param size text size in sp */
    public void setTitleSize(int size) {
        this.titleSize = size;
    }

    public int getBackground() {
        return background;
    }

    /** @param resId a colour or drawable resource; 0 = none */
    public void setBackground(int resId) {
        this.background = resId;
    }

    public int getWidth() {
        return width;
    }

    /** @param width width in pixels */
    public void setWidth(int width) {
        this.width = width;
    }
}
