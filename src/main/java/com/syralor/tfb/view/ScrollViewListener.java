/*
 * Receives each scroll position change forwarded by CustomScrollView.onScrollChanged.
 */
package com.syralor.tfb.view;

public interface ScrollViewListener {

    public void onScrolled(CustomScrollView view,
                           int left, int top, int oldLeft, int oldTop);
}
