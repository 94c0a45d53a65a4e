package com.welroren.ay.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picture file into the Base64 text the avatar upload sends.
 */
public class PictureUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * Decodes the picture scaled down to fit 480x800, compresses it as JPEG at quality 60 and
     * returns it Base64-encoded on one line. A file that cannot be decoded gives "".
     */
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles until both sides fit. For example, 2000x3000 needs 8 and gives 250x375. An
        // undecodable file leaves the sizes at -1, so the loop does not run.
        while (options.outWidth / inSampleSize > MAX_WIDTH
                || options.outHeight / inSampleSize > MAX_HEIGHT) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        // NO_WRAP keeps the text on one line, with no newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
