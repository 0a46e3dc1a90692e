package com.syralor.tfb.model;

/**
 * One entry of the home and VIP grids: icon, label and the activity it opens.
 */
public class PageEntry {

    /** The icon resource. */
    public int iconResId;
    public String title;
    /** The activity to open; null when the entry opens nothing. */
    public Class<?> targetClass;
    /** Shows the badge on the entry. */
    public boolean showBadge;

    public PageEntry(int iconResId, String title, Class<?> targetClass) {
        this(iconResId, title, targetClass, false);
    }

    public PageEntry(int iconResId, String title, Class<?> targetClass, boolean showBadge) {
        this.iconResId = iconResId;
        this.title = title;
        this.targetClass = targetClass;
        this.showBadge = showBadge;
    }
}
