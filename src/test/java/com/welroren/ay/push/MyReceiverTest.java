/*
 * Tests the app's push receiver by broadcasting intents shaped like the push service's to the app
 * package, then running the main looper. intent() adds a notification id when there is no message
 * text and the custom message otherwise, plus optional extras JSON. The tests check three things:
 * an open order that is received loads into the map screen's panel; only an opened notification
 * for a signed-in worker starts the detail screen, and only once; and custom messages are toasted
 * only while the map screen is resumed.
 */
package com.welroren.ay.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.activity.HomeActivity;
import com.welroren.ay.activity.LoginActivity;
import com.welroren.ay.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class MyReceiverTest extends ServerTestCase {

    /** Sends the push service's broadcast to the app, as the service on the device does. */
    private static void push(String action, String extras, String message) {
        push(intent(action, extras, message));
    }

    private static Intent intent(String action, String extras, String message) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The category and package are set to the app's own, so only the app's receiver gets the
        // broadcast.
        Intent intent = new Intent(action).addCategory(app).setPackage(app);
        if (message == null) {
            // Without message text the intent takes the form of a notification, carrying a
            // notification id.
            intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        } else {
            intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        }
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        return intent;
    }

    private static void push(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the looper runs the receiver and anything it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeActivity signedInHome() throws Exception {
        signIn("1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView name = home.findViewById(R.id.drawer_user_phone);
        // The drawer shows the worker's name once the profile has loaded.
        waitFor(() -> name.getText().toString().equals(server.workers.get("1").name));
        return home;
    }

    @Test
    public void anOpenOrderPushedToTheMapScreenLoadsIntoItsPanel() throws Exception {
        HomeActivity home = signedInHome();
        // a value that is not a string, under a key of its own, is passed over
        push(intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"state\":\"1\",\"id\":\"1002\"}", null)
                .putExtra("cn.jpush.android.NOTIFICATION_TYPE", 0));

        final TextView address = home.findViewById(R.id.home_address_text);
        // The address appearing shows that order 1002 was fetched and shown in the panel.
        waitFor(() -> address.getText().toString().equals(server.orders.get("1002").address));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tankuang_layout).getVisibility());
    }

    @Test
    public void onlyATappedNotificationShowsItsOrderOnceAndOnlyToASignedInWorker() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Before sign-in, opening a notification starts nothing.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"state\":\"3\",\"id\":\"1004\"}", null);
        assertNull(shadowOf(app).getNextStartedActivity());

        signIn("1");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"state\":\"3\",\"id\":\"1004\"}", null);
        // Receiving a notification alone never opens the detail screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"state\":\"3\",\"id\":\"1004\"}", null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("1004", shown.getStringExtra("id"));
        // Exactly one activity was started for the opened notification.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCustomMessageIsToastedWhileTheMapScreenIsInFront() throws Exception {
        signIn("1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "明天上午九点培训");
        assertEquals("message : 明天上午九点培训\n", ShadowToast.getTextOfLatestToast());

        // Once the map screen is paused, a custom message produces no toast.
        home.pause();
        ShadowToast.reset();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "第二条");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
