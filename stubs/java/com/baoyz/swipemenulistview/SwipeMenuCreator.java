/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator from the swipe-menu list library
 * (com.baoyz:swipemenulistview), which no registry serves. Only what the app uses.
 */
package com.baoyz.swipemenulistview;

/** Fills the swipe menu of one list row. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
