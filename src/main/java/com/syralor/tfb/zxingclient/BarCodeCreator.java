package com.syralor.tfb.zxingclient;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a Code 128 bar code to a PNG file.
 */
public class BarCodeCreator {

    /**
     * Encodes content as a width x height Code 128 bar code and writes it to out as a PNG.
     *
     * @return true when the file was written
     */
    public static boolean createBarCode(String content, int width, int height, File out) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            return QrCodeCreator.writePng(QrCodeCreator.toBitmap(matrix), out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
