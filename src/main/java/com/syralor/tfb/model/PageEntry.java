package com.syralor.tfb.model;

/**
 * One entry of the home and VIP grids: icon, label and the activity it opens.
 */
public class PageEntry {

    /** The icon resource. */
    public int titleResId;
    public String title;
    /** The activity to open; null when the entry opens nothing. */
    public Class<?> targetClass;
    /** Shows the badge on the entry. */
    public boolean addToBackStack;

    public PageEntry(int titleResId, String title, Class<?> targetClass) {
        this(titleResId, title, targetClass, false);
    }

    public PageEntry(int titleResId, String title, Class<?> targetClass, boolean addToBackStack) {
        this.titleResId = titleResId;
        this.title = title;
        this.targetClass = targetClass;
        this.addToBackStack = addToBackStack;
    }
}
