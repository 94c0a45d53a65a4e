package com.welroren.ay.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import com.fenrilio.helper.http.AsyHttp;
import com.welroren.ay.widget.ProgressDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * The application: builds the shared helpers every screen reaches through these static fields,
 * and starts the location updates.
 */
public class MyApplication extends Application {

    public static MyPreferences myPreferences;
    public static ShareAction shareAction;
    public static com.fenrilio.helper.util.ScaleScreenHelper ScaleScreenHelper;
    public static com.fenrilio.helper.util.UtilBitmap UtilBitmap;
    public static MyLocation myLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        // MyLocation and ProgressDialog use these, so they are set first.
        myPreferences = new MyPreferences(this, "welroren_ay");
        // 720 is the design width every scaled view is sized against.
        ScaleScreenHelper = new com.fenrilio.helper.util.ScaleScreenHelper(this, 720);
        UtilBitmap = new com.fenrilio.helper.util.UtilBitmap(this);
        shareAction = new ShareAction(this);
        // Every request that shows a loading dialog gets it from here.
        AsyHttp.loadingDialog = new AsyHttp.LoadingDialog() {
            @Override
            public Dialog create(Context context) {
                return new ProgressDialog(context);
            }
        };
        myLocation = new MyLocation(this);
    }

    /**
     * A mainland mobile number: 11 digits, a leading 1 and a second digit from 3 to 9.
     */
    public static boolean isMobile(String mobile) {
        // The whole string must match. For example, "13800138001" passes, while "12800138001" and
        // a 12-digit number fail. Null throws.
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * The MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String getMD5Str32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "& 0xff" turns the signed byte into 0 to 255, so -1 prints "ff". "%02x" keeps
                // the leading zero, so 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * The current time in milliseconds since the epoch, as a decimal string.
     */
    public static String getSystemTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
