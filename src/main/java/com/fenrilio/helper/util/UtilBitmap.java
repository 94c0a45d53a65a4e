package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs into ImageViews: fetched and decoded off the main thread, set on it.
 */
public class UtilBitmap {

    private static final String TAG = "UtilBitmap";

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /** The last URL asked for each view (main thread only), so a late older reply is dropped. */
    private Map<ImageView, String> mLatest = new WeakHashMap<ImageView, String>();

    public UtilBitmap(Context context) {
    }

    public void get(String url, ImageView iv) {
        get(url, iv, 0);
    }

    /** Shows the placeholder (0: none), then the image; on failure the placeholder stays. */
    public void get(final String url, final ImageView iv, int placeholderResId) {
        if (placeholderResId != 0) {
            iv.setImageResource(placeholderResId);
        }
        // Recorded before the thread starts, so a reply for an earlier URL on the same view is
        // dropped.
        mLatest.put(iv, url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // A failed or undecodable download leaves the view as it is, showing the
                // placeholder or an earlier image.
                if (bitmap == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mLatest is read and written only on the main thread, so it needs no
                        // lock. Entries go away when their view is collected.
                        if (url.equals(mLatest.get(iv))) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode. The image is decoded at
                // full size, with no downsampling.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
