/*
 * LinkedHashMap whose get first tries an exact key. If that gives nothing, it returns the value of
 * the first region key that begins with the given text.
 */
package com.syralor.tfb.picker;

import com.syralor.tfb.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * 匹配省
 */
final class PrefixLookupMap extends LinkedHashMap<String, String> {

    /**
     * 根据省前缀匹配省
     */
    public String lookupByPrefix(Object key) {
        // The exact match comes first, and the prefix scan runs only when StringUtils.isBlank
        // reports this result blank.
        String result = super.get(key);

        if (StringUtils.isBlank(result)) {
            Pattern pattern = Pattern.compile("^" + key);

            // Keys are scanned in insertion order, so with "广东" the value of "广东省" is returned. If
            // no key matches, the result stays null.
            for (String s : RegionData.getRegions().keySet()) {
                if (pattern.matcher(s).find()) {
                    result = RegionData.getRegions().get(s);
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public String get(Object key) {
        return lookupByPrefix(key);
    }
}
