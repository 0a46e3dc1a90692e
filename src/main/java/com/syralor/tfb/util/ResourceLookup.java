/*
 * Finds a resource id at run time by reflecting on the app's generated R class.
 */
package com.syralor.tfb.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceLookup {

    public static int getResId(Context context, ResType type, String id) {
        return getResIdByName(context, type.toString(), id);
    }

    public static int getResIdByName(Context context, String type, String id) {
        int resId = 0;
        try {
            // For example, type "drawable" and id "logo" read the static field logo of the
            // package's R$drawable class; a missing class or field is printed and yields 0.
            Class type2Res = Class.forName(context.getPackageName() + ".R$" + type);
            if (type2Res != null) {
                Field fieldId = type2Res.getDeclaredField(id);
                resId = fieldId.getInt(type2Res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

}
