/*
 * Computes MD5 digests of strings as 32-character lowercase hexadecimal text. digest fixes the
 * charset to GBK, and digestWithCharset encodes with the charset it is given.
 */
package com.syralor.tfb.util;

import java.security.MessageDigest;

public class HashUtil {

    /**
     * 功能：计算加密摘要
     */
    public static String digest(String data) {
        return digestWithCharset(data, "GBK");
    }

    public static String digestWithCharset(String data, String charset) {
        String output = null;
        MessageDigest messageDigest;

        // A null input returns null, and so does any exception, such as an unsupported charset
        // name.
        if (data != null) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(data.getBytes(charset));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            byte[] byteArray = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < byteArray.length; ++i) {
                // Integer.toHexString drops leading zeros, so a single-digit byte gets a padding
                // zero: 0x0A gives "a", written as "0a", which keeps two characters per byte.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    stringBuffer.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    stringBuffer.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }

            output = stringBuffer.toString();
        }

        return output;
    }

}
