/*
 * Callback that receives the string chosen in CityPopup.
 */
package com.syralor.tfb.picker;

public interface SelectionListener {

    void onSelected(String value);
}
