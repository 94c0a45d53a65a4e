// Stand-in for the push service's client library (JPushInterface), whose server can't be had here.
// It keeps what the app hands it; pushes arrive only as broadcasts with the action and extra names below.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Told the alias that setAlias kept; 0 means it was kept. */
    public interface AliasCallback {
        void gotResult(int code, String alias);
    }

    private static String alias = "";

    // Registering the device needs the push server, which is not here: nothing to start.
    public static void init(Context context) {
    }

    /**
     * Calls back at once with 0; the real library answers later, once the push server replies.
     */
    public static void setAlias(Context context, String alias, AliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias);
        }
    }

    /** The alias last given to setAlias ("" before any). */
    public static String getAlias() {
        return alias;
    }

    // Page statistics go to the push server, which is not here: nothing to record.
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
