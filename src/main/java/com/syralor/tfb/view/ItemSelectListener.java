/*
 * Receives the string the user picked in an ItemPopupWindow.
 */
package com.syralor.tfb.view;

public interface ItemSelectListener {

    public void onSelect(String item);

}
