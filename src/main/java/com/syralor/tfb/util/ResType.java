/*
 * Lists resource kinds; ResourceLookup uses each constant's name as the generated class suffix.
 */
package com.syralor.tfb.util;

public enum ResType {
    anim, array, attr, bool, color, dimen, drawable, id, integer, layout, string, style, xml, styleable, mipmap;

}
