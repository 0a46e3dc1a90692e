/*
 * Lets the user take a photo or choose one from a gallery picker. A tap on take checks the camera
 * permission, and the storage permission before Android 10. It requests any missing ones and calls
 * takePhoto again from onRequestPermissionsResult once all are granted. Both paths come back
 * through onActivityResult, which picks the source Uri, compresses it with saveCompressed, deletes
 * the temporary camera row and finishes with the path. cameraUri is the state shared across these
 * steps and survives recreation through the saved instance state.
 */
package com.syralor.tfb.activity.installment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：拍照或从相册选择. The picture is scaled down and saved as a JPEG in
 * getExternalCacheDir(); its path goes back under "photo_path" with RESULT_OK.
 */
public class SelectPicActivity extends BaseActivity {

    /**
     * Request codes tell the callbacks apart. Camera and album results arrive in onActivityResult,
     * the permission answer in onRequestPermissionsResult, and any other code is ignored there.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_PERMISSION = 3;
    // 压缩后图片的最大边长(像素)
    private static final int MAX_SIDE = 1280;

    // 拍照时相机写入的临时图片
    private Uri cameraUri;

    @Override
    protected void initView() {
        findViewById(R.id.select_pic_layout).setOnClickListener(this);
        findViewById(R.id.select_pic_take).setOnClickListener(this);
        findViewById(R.id.select_pic_album).setOnClickListener(this);
        findViewById(R.id.select_pic_cancel).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.select_pic_take:
                // Only permissions not yet granted are requested; with none missing the camera
                // starts at once.
                List<String> missing = new ArrayList<String>();
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(Manifest.permission.CAMERA);
                }
                // Before Android 10 the camera's output row in MediaStore needs the storage
                // permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (missing.isEmpty()) {
                    takePhoto();
                } else {
                    ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSION);
                }
                break;
            case R.id.select_pic_album:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            // Both close the screen without calling setResult, so the caller receives
            // RESULT_CANCELED.
            case R.id.select_pic_layout:
            case R.id.select_pic_cancel:
                finish();
                break;
        }
    }

    /**
     * The camera app writes the full-size picture into a MediaStore row of this app, which is
     * read back and removed in onActivityResult.
     */
    private void takePhoto() {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each capture a distinct title.
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // Any exception from insert is treated as a null Uri, so the check below shows the
            // failure toast.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            cameraUri = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops with a toast when no row could be created or no app can handle the capture intent.
        if (cameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show(this, getString(R.string.select_pic_failed));
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The write grant lets the camera app write the picture into this app's MediaStore row.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // A single denial aborts with a toast, and no photo is taken.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(this, getString(R.string.select_pic_permission_denied));
                return;
            }
        }
        // An empty result means the request was interrupted.
        if (grantResults.length > 0) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        // source stays null on cancel. For the camera, the returned data is ignored and the
        // picture is read from cameraUri, the EXTRA_OUTPUT target.
        Uri source = null;
        if (resultCode == RESULT_OK) {
            source = requestCode == REQUEST_CAMERA ? cameraUri : (data == null ? null : data.getData());
        }
        // Compression runs before the camera row is deleted, because saveCompressed reads from
        // that row.
        String path = source == null ? null : saveCompressed(source);
        // The temporary row is removed whether the capture succeeded, was cancelled or failed to
        // compress, so no leftover entry stays in MediaStore.
        if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
        }
        if (path != null) {
            Intent result = new Intent();
            result.putExtra("photo_path", path);
            setResult(RESULT_OK, result);
            finish();
        } else if (resultCode == RESULT_OK) {
            ToastUtil.show(this, getString(R.string.select_pic_failed));
        }
    }

    /**
     * Decodes the picture at most MAX_SIDE pixels on its longer side and writes it as a JPEG.
     * Returns the file's path, or null when the picture cannot be read or written.
     */
    private String saveCompressed(Uri uri) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass has consumed this stream, so a second one is opened below for the
            // real decode.
            in.close();
            // Non-positive sizes mean the data could not be read as an image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            // Doubles sampleSize until the longer side divided by it is at most MAX_SIDE. Example
            // 4000x3000: 4000/1 = 4000 and 4000/2 = 2000 are too big, 4000/4 = 1000 fits, so
            // sampleSize is 4, giving about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // A fresh Options clears inJustDecodeBounds, so this decode returns a real bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            File file = new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            // JPEG quality 80 of 100; the bitmap is recycled right after because only the file is
            // kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes whichever streams were opened, also after the early null returns.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Opened without animation, closed the same way.
        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean shouldHideActionBar() {
        // The picker has no action bar, so BaseActivity hides it.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this activity; the output row must be known on return.
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView calls initView, which wires the click listeners here.
        setContentView(R.layout.activity_select_pic);
        // Restores the camera row after recreation while the camera app was in front, so
        // onActivityResult can still read and delete it.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
    }
}
