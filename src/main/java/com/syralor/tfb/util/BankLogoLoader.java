/*
 * Puts a bank logo into an ImageView from the first source that has it: a bundled drawable, then a
 * file in the app's files directory, and otherwise a download to that file.
 */
package com.syralor.tfb.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

import com.syralor.tfb.base.AppConfig;

public class BankLogoLoader {

    public static void load(Context context, String bankSegment, ImageView imageView) {
        // A segment of "03" gives "b03.png", which is fetched from bankImageBaseUrl and looked up
        // as the drawable "b03".
        String file = "b" + bankSegment + ".png";
        String url = AppConfig.bankImageBaseUrl + file;
        loadFromUrl(context, file, url , imageView);
    }

    public static void loadFromUrl(Context context, String file, String url , ImageView imageView) {
        String id = file;
        try {
            // With no dot, lastIndexOf gives -1, substring throws, and id stays the whole file
            // name.
            id = file.substring(0, file.lastIndexOf("."));
        } catch (Exception exception) {
            // ignore
        }


        int resId = ResourceLookup.getResId(context, ResType.drawable, id);

        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            File localFile = new File(context.getFilesDir() + File.separator + file);
            if (localFile.exists()) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(localFile.getAbsolutePath()));
            } else {
                HttpClient.download(context, url,
                        localFile, // download
                        new ImageViewCallback(imageView, localFile));
            }

        }
    }

}
