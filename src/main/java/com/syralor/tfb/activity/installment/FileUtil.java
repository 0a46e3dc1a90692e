package com.syralor.tfb.activity.installment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the installment screens: code lookup for the pickers, the id-card date check and the
 * size check of the files to upload.
 */
public class FileUtil {

    /**
     * Largest file the upload accepts, in bytes.
     */
    private static final long MAX_UPLOAD_SIZE = 2 * 1024 * 1024;

    /**
     * Returns the key whose value equals value, or null. The picker maps hold code → name, so this
     * turns a picked name back into its code.
     */
    public static String getKeyByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * True for a real calendar date written yyyyMMdd, as on the id card, e.g. "20150131".
     */
    public static boolean isValidDate(String date) {
        if (date == null || !date.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Name of the file's compressed copy in getExternalCacheDir(). The copy keeps the file name
     * of the original, so a file that already lives there (the files SelectPicActivity writes,
     * the recorded video) is its own copy.
     */
    public static String getCompressedFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * True means the file is small enough to upload: the callers warn about a too large file when
     * this returns false. A missing file has length 0.
     */
    public static boolean isUploadSizeOk(File file) {
        return file.length() <= MAX_UPLOAD_SIZE;
    }
}
