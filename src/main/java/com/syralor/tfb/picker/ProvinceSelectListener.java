/*
 * Callback that receives the province name chosen in ProvincePopup.
 */
package com.syralor.tfb.picker;

/**
 * 省份选择回调类
 */
public interface ProvinceSelectListener {
    void onSelected(String province);
}
