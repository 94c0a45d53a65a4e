package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Shared base of {@link AsyGet} and {@link AsyPost}. The URL is the {@link HttpServer} value found
 * on the class or a superclass plus the {@link HttpInlet} value of the request class; the
 * parameters are the request class's public instance fields, read each time execute runs. The
 * request and the parser run on a background thread, the callbacks on the main thread.
 */
public abstract class AsyHttp<T> {

    /** Makes the dialog shown while a request runs. */
    public interface LoadingDialog {
        Dialog create(Context context);
    }

    /** null: no dialog is shown. */
    public static LoadingDialog loadingDialog;

    private static final String TAG = "AsyHttp";
    private static final int TIMEOUT = 15000;

    /**
     * Passed unchanged to every callback. A parser that sets it runs before delivery, so the
     * callbacks see the new value.
     */
    protected String TOAST = "";
    private AsyCallBack<T> mCallBack;

    public AsyHttp(AsyCallBack<T> callBack) {
        mCallBack = callBack;
    }

    /**
     * Turns the response into the result; null means failure. Request classes override it (the
     * app's JZAYAsyGet/JZAYAsyPost are concrete without one, so this is not abstract).
     */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    /** Sends the request and returns the response body. */
    abstract String request(String url, String params) throws IOException;

    public void execute(Context context) {
        execute(context, true, 0);
    }

    public void execute(Context context, boolean showDialog) {
        execute(context, showDialog, 0);
    }

    public void execute(Context context, int type) {
        execute(context, true, type);
    }

    /**
     * URL and parameters are read now, on the caller's thread, so field changes after this call do
     * not reach the request. The dialog needs an Activity context because a dialog needs a window.
     */
    public void execute(Context context, boolean showDialog, final int type) {
        final String url = getUrl();
        final String params = getParams();
        Dialog dialog = null;
        if (showDialog && context instanceof Activity && loadingDialog != null) {
            dialog = loadingDialog.create(context);
            dialog.show();
        }
        final Dialog shown = dialog;
        // The handler is bound to the main looper, so callbacks run on the main thread whichever
        // thread called execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // Any failure leaves result null, and null is delivered as onFail. This covers
                    // network errors, a body that is not JSON, and a parser exception.
                    result = parser(new JSONObject(request(url, params)));
                } catch (Exception e) {
                    Log.e(TAG, url, e);
                }
                final T t = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(shown, type, t);
                    }
                });
            }
        }).start();
    }

    /**
     * The activity may have gone by the time the reply arrives, so dismiss is guarded. A throwing
     * callback is logged so onEnd still runs.
     */
    private void deliver(Dialog dialog, int type, T t) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "dismiss", e);
            }
        }
        try {
            if (t != null) {
                mCallBack.onSuccess(TOAST, type, t);
            } else {
                mCallBack.onFail(TOAST, type);
            }
        } catch (Exception e) {
            Log.e(TAG, "callback", e);
        }
        try {
            mCallBack.onEnd(TOAST, type);
        } catch (Exception e) {
            Log.e(TAG, "onEnd", e);
        }
    }

    /** The class carrying @HttpInlet, looked for from the concrete class upwards. */
    private Class<?> inletClass() {
        // With no @HttpInlet anywhere, the concrete class is used, and its fields become the
        // parameters.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(HttpInlet.class)) {
                return c;
            }
        }
        return getClass();
    }

    private String getUrl() {
        String server = "";
        // The nearest @HttpServer wins, so a subclass can override a base class's server. With
        // none, the server is empty and the URL is only the inlet path.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            HttpServer s = c.getAnnotation(HttpServer.class);
            if (s != null) {
                server = s.value();
                break;
            }
        }
        HttpInlet inlet = inletClass().getAnnotation(HttpInlet.class);
        return inlet == null ? server : server + inlet.value();
    }

    /** name=value pairs of the public instance fields, URL-encoded; null fields left out. */
    private String getParams() {
        StringBuilder sb = new StringBuilder();
        try {
            // Only the inlet class's own fields count, not those of its superclasses or
            // subclasses. Java does not fix their order. Example: id=5 and name="a b" give
            // id=5&name=a+b.
            for (Field f : inletClass().getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m)) {
                    continue;
                }
                Object value = f.get(this);
                if (value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(f.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        } catch (Exception e) {
            // A failing field read ends the loop, and the pairs already built are still sent.
            Log.e(TAG, "params", e);
        }
        return sb.toString();
    }

    /**
     * 15000 ms applies separately to connecting and to each read wait.
     */
    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    static String read(HttpURLConnection conn) throws IOException {
        // getInputStream throws for an HTTP error status, so such replies become an IOException
        // and reach onFail.
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
            conn.disconnect();
        }
    }
}
