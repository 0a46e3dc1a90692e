package com.syralor.tfb.utils;

import java.util.regex.Pattern;

/**
 * Filters free text such as a transfer memo down to Chinese characters, letters, digits, spaces
 * and common punctuation, dropping symbols like &lt; &gt; &amp; and quotes that would break the
 * request and response text.
 */
public class InputFormatter {

    private static final Pattern DISALLOWED =
            Pattern.compile("[^\u4E00-\u9FBFa-zA-Z0-9 ,.!?:;()\\-_，。！？：；、（）]");

    public static boolean needsFormat(String str) {
        return str != null && DISALLOWED.matcher(str).find();
    }

    public static String format(String str) {
        return str == null ? "" : DISALLOWED.matcher(str).replaceAll("");
    }
}
