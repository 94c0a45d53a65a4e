/*
 * Handles JPush broadcasts for the app. Each broadcast first goes through printBundle, which logs
 * every extra and, for any extra that parses as JSON, stores its "state" and "id" in static
 * fields. printBundle may also act on them at once, for example by loading a new order into
 * HomeActivity. onReceive then dispatches on the action: a tapped notification uses the stored
 * state and id to open HomeActivity or OrderDetailActivity, and a custom message goes to
 * processCustomMessage. The static fields keep their values across calls, so a broadcast with no
 * JSON in its extras leaves the previous state and id in place.
 */
package com.welroren.ay.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welroren.ay.activity.HomeActivity;
import com.welroren.ay.activity.LoginActivity;
import com.welroren.ay.activity.OrderDetailActivity;
import com.welroren.ay.app.AppManager;
import com.welroren.ay.app.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	private static String state = "";// 跳转类型 1首页，其他订单详情

	/**
	 * Set at the start of every onReceive so that the static printBundle has a context for
	 * starting activities; it keeps the last receiver context between broadcasts.
	 */
	private static Context context;

	/**
	 * Order id from the most recently parsed JSON. It is "" when the key is absent, because
	 * optString returns "" for a missing key. It is sent as the "id" extra when a tapped
	 * notification opens OrderDetailActivity.
	 */
	private static String id = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// This assigns the static field, not an instance one, because the static printBundle reads
		// it.
		this.context = context;
		Bundle bundle = intent.getExtras();
		// printBundle is not only logging: it parses extras as JSON, overwrites state and id, and
		// may load a new order into the map screen, whatever the action is.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			// Both branches below start the same screens. Only when AppManager.ifNull() is false
			// are the other activities finished first through finishOtherActivity. With no saved
			// UID, tapping the notification starts nothing.
			if (!AppManager.ifNull()) {
				if (!MyApplication.myPreferences.readUID().equals("")) {
					AppManager.getAppManager().finishOtherActivity();
					// state and id were set by printBundle earlier in this same call. Example:
					// extras {"state":"1","id":"42"} open HomeActivity, while
					// {"state":"2","id":"42"} open OrderDetailActivity with id "42" and an empty
					// type.
					if(state.equals("1")){
						Intent myIntent = new Intent();
						myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						myIntent.setComponent(new ComponentName(context.getPackageName(), "com.welroren.ay.activity.HomeActivity"));
						// FLAG_ACTIVITY_NEW_TASK is required because the start comes from a
						// receiver context rather than an Activity. The two flags occupy distinct
						// bits, so adding them gives the same result as OR-ing them.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED + Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(myIntent);
					}else{
						Intent msgIntent = new Intent();
						msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
						msgIntent.addCategory(Intent.CATEGORY_HOME);
						msgIntent.setClass(context, OrderDetailActivity.class);
						msgIntent.putExtra("id", id);
						msgIntent.putExtra("type", "");
						context.startActivity(msgIntent);
					}
				}
			} else {

				if (!MyApplication.myPreferences.readUID().equals("")) {
					if(state.equals("1")){
						Intent myIntent = new Intent();
						myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						myIntent.setComponent(new ComponentName(context.getPackageName(), "com.welroren.ay.activity.HomeActivity"));
						myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED + Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(myIntent);
					}else{
						Intent msgIntent = new Intent();
						msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
						msgIntent.addCategory(Intent.CATEGORY_HOME);
						msgIntent.setClass(context, OrderDetailActivity.class);
						msgIntent.putExtra("id", id);
						msgIntent.putExtra("type", "");
						context.startActivity(msgIntent);
					}
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The flag reads as false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据，并根据其中的 JSON 跳转页面
	private static String printBundle(Bundle bundle) {
		// Builds the log text while acting on each key in keySet order. If several extras hold
		// JSON, the last one parsed decides state and id.
		StringBuilder sb = new StringBuilder();

		for (String key : bundle.keySet()) {

			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {// int
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				Log.e("李明1......:", key + "value:" + bundle.getInt(key));

				// Any exception while reading or parsing this value is swallowed by the empty
				// catch, which leaves state and id as they were.
				try {

					JSONObject myJsonObject = new JSONObject(bundle.getString(key));

					state = myJsonObject.optString("state");
					id = myJsonObject.optString("id");

					// When AppManager.ifNull() is true, other activities are finished and only a
					// state other than "1" opens the order at once. Otherwise a saved UID is
					// required, and state "1" opens HomeActivity with the id while any other state
					// opens OrderDetailActivity.
					if (AppManager.ifNull()) {
						AppManager.getAppManager().finishOtherActivity();
						if (!state.equals("1")) {
							Intent msgIntent = new Intent();
							msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
							msgIntent.addCategory(Intent.CATEGORY_HOME);
							msgIntent.setClass(context, OrderDetailActivity.class);
							msgIntent.putExtra("id", myJsonObject.optString("id"));
							msgIntent.putExtra("type", "");
							context.startActivity(msgIntent);
						}
					} else {
						if (!MyApplication.myPreferences.readUID().equals("")) {
							if (myJsonObject.optString("state").equals("1")) {
								Intent msgIntent = new Intent();
								msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
								msgIntent.addCategory(Intent.CATEGORY_HOME);
								msgIntent.setClass(context, HomeActivity.class);
								msgIntent.putExtra("id", myJsonObject.optString("id"));
								context.startActivity(msgIntent);
							} else {
								Intent msgIntent = new Intent();
								msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
								msgIntent.addCategory(Intent.CATEGORY_HOME);
								msgIntent.setClass(context, OrderDetailActivity.class);
								msgIntent.putExtra("id", myJsonObject.optString("id"));
								msgIntent.putExtra("type", "");
								context.startActivity(msgIntent);
							}
						}
					}

				} catch (Exception e) {
				}
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {

				// The connection-change value is logged as a boolean, and then any string form is
				// parsed like the other branches. State "1" loads the order through
				// HomeActivity.home.getOrder. Any other state opens OrderDetailActivity when
				// AppManager.ifNull() is true, and otherwise opens HomeActivity, but only when a
				// UID is saved.
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				Log.e("李明2......:", key + "value:" + bundle.getBoolean(key));
				if (bundle != null) {
					try {
						if (!bundle.getString(key).equals("")) {
							JSONObject myJsonObject = new JSONObject(bundle.getString(key));

							Log.e("fdasfadsfdsafadsf", myJsonObject.toString());

							state = myJsonObject.optString("state");
							id = myJsonObject.optString("id");

							if (AppManager.ifNull()) {
								AppManager.getAppManager().finishOtherActivity();

								if (myJsonObject.optString("state").equals("1")) {
									HomeActivity.home.getOrder(myJsonObject.optString("id"));

								} else {
									Intent msgIntent = new Intent();
									msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
									msgIntent.addCategory(Intent.CATEGORY_HOME);
									msgIntent.setClass(context, OrderDetailActivity.class);
									msgIntent.putExtra("id", myJsonObject.optString("id"));
									msgIntent.putExtra("type", "");
									context.startActivity(msgIntent);
								}
							} else {
								if (!MyApplication.myPreferences.readUID().equals("")) {
									if (myJsonObject.optString("state").equals("1")) {
										HomeActivity.home.getOrder(myJsonObject.optString("id"));
									} else {
										Intent msgIntent = new Intent();
										msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
										msgIntent.addCategory(Intent.CATEGORY_HOME);
										msgIntent.setClass(context, HomeActivity.class);
										msgIntent.putExtra("id", myJsonObject.optString("id"));
										context.startActivity(msgIntent);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				Log.e("李明3......:", key + "value:" + bundle.getString(key));
				Log.e("value", String.valueOf(bundle.getString(key)));

				// A value that is not a string reads as null and is passed over.
				if (bundle.getString(key) != null && !bundle.getString(key).equals("")) {
					try {
						JSONObject myJsonObject = new JSONObject(bundle.getString(key));

						Log.e("fdasfadsfdsafadsf", myJsonObject.toString());

						state = myJsonObject.optString("state");
						id = myJsonObject.optString("id");

						// Only a new order (state "1") is acted on as it arrives: it loads into the
						// map screen's panel. Any other order opens when its notification is tapped
						// (onReceive), and only then.
						if (AppManager.ifNull()) {
							AppManager.getAppManager().finishOtherActivity();

							if (myJsonObject.optString("state").equals("1")) {
								HomeActivity.home.getOrder(myJsonObject.optString("id"));

							}

						} else {
							if (!MyApplication.myPreferences.readUID().equals("")) {

								if (myJsonObject.optString("state").equals("1")) {
									HomeActivity.home.getOrder(myJsonObject.optString("id"));
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
		// Only the log text is returned; the navigation and the field updates above are side
		// effects.
		return sb.toString();
	}

	// 首页在前台时，把自定义消息广播出去
	private void processCustomMessage(Context context, Bundle bundle) {
		// The custom message is rebroadcast only while the map screen (HomeActivity, which
		// registers the MessageReceiver) is in the foreground; otherwise it is dropped.
		if (HomeActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(HomeActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(HomeActivity.KEY_MESSAGE, message);
			// Extras are attached only when they parse to a JSON object with at least one key. An
			// empty or malformed extras string is left out, but the message itself is still
			// broadcast.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					Log.e("李明4......:", extraJson.toString());
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra(HomeActivity.KEY_EXTRAS, extras);
					}
				} catch (JSONException e) {

				}

			}
			context.sendBroadcast(msgIntent);
		}
	}
}
