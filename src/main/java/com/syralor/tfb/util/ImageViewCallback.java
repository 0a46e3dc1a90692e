/*
 * When the HTTP response arrives, decodes the image stored in file into the view; errors are
 * ignored and leave the view as it was.
 */
package com.syralor.tfb.util;

import okhttp3.Response;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

final class ImageViewCallback extends HttpCallback {

    final ImageView imageView;
    final File file;

    ImageViewCallback(ImageView imageView, File file) {
        this.imageView = imageView;
        this.file = file;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResponse(Response request) {
        // decodeFile returns null for a file it cannot decode, which clears the image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

}
