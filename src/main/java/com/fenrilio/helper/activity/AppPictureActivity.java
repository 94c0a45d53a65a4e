package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album and hands its file path to
 * {@link #resultPhotoPath}, together with the ImageView given to the start call.
 */
public abstract class AppPictureActivity extends Activity {

    private static final String TAG = "AppPictureActivity";
    private static final int REQUEST_CAMERA = 0x101;
    private static final int REQUEST_ALBUM = 0x102;

    private ImageView mImageView;
    private String mCameraPath;

    /** The folder the camera writes its photo into. */
    protected abstract String getCameraAbsolutePath();

    /**
     * Called on the main thread with the view given to the last start call and an absolute file
     * path. It is not called on cancel or when no path is found.
     */
    protected abstract void resultPhotoPath(ImageView imageView, String path);

    /**
     * A second start call replaces the remembered view and path, so only the latest request's view
     * gets a result.
     */
    protected void startCamera(ImageView imageView) {
        mImageView = imageView;
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mCameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The output is given as ClipData here, so the platform does not try to turn the file Uri
        // into a media store one (which fails where there is no media provider).
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    protected void startAlbum(ImageView imageView) {
        mImageView = imageView;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera returns no path of its own; the file was chosen in startCamera. A null
        // mCameraPath means this instance started no camera, and nothing is reported.
        if (requestCode == REQUEST_CAMERA && mCameraPath != null) {
            resultPhotoPath(mImageView, mCameraPath);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            String path = getPath(data.getData());
            if (path != null) {
                resultPhotoPath(mImageView, path);
            }
        }
    }

    /** The file path of a picked image: its own path, the media store's, or a copy in the cache. */
    private String getPath(Uri uri) {
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A provider may lack the DATA column or leave it null; both cases fall through to
                // copying the stream.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Last resort: copy the content into the cache dir so the caller still gets a readable
        // file path.
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Each pick makes a new cache file, and nothing here deletes it.
            File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copy", e);
            return null;
        }
    }
}
