package com.fenrilio.helper.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.welroren.ay.ServerTestCase;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetUser;
import com.welroren.ay.net.GetYiJianFanKui;
import com.welroren.ay.net.PostChangePwd;
import com.welroren.ay.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checks the request helper's callback order, parameter sending and loading dialog against the
 * test server.
 */
public class RequestLayerTest extends ServerTestCase {

    private final List<String> calls = new ArrayList<String>();

    /**
     * Records each callback as one line. A success with user info shows the user's name.
     */
    private final AsyCallBack<Object> record = new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) {
            calls.add("success " + toast + " " + type + " " + (o instanceof GetUser.UserInfo ? ((GetUser.UserInfo) o).name : o));
        }

        @Override
        public void onFail(String toast, int type) {
            calls.add("fail " + toast + " " + type);
        }

        @Override
        public void onEnd(String toast, int type) {
            calls.add("end " + toast + " " + type);
        }
    };

    /**
     * The password argument is MD5 applied twice to the plain password. A wrong plain password
     * gives the "原密码错误" failure below.
     */
    private static String md5Twice(String s) {
        return MyApplication.getMD5Str32(MyApplication.getMD5Str32(s));
    }

    private void waitForCalls(final int n) throws Exception {
        waitFor(() -> calls.size() >= n);
        // The exact count also catches callbacks beyond n.
        assertEquals(n, calls.size());
    }

    @Test
    public void theParametersAreThePublicFieldsAtExecuteForGetAndPost() throws Exception {
        GetYiJianFanKui get = new GetYiJianFanKui("1", "first", record);
        // The field is set after construction and before execute. The test expects the value at
        // execute time to arrive, with &, =, +, %, spaces and Chinese intact.
        get.content = "a&b=c+d %中";
        get.execute(RuntimeEnvironment.getApplication(), false);
        PostChangePwd post = new PostChangePwd("1", md5Twice(PASSWORD), "x", record);
        post.newpassword = "n&e=w+ %中";
        post.execute(RuntimeEnvironment.getApplication(), false);
        // Four means success and end for each of the two requests.
        waitForCalls(4);
        // The server thread writes these records, so they are read under its lock.
        synchronized (server) {
            assertEquals("a&b=c+d %中", server.lastFeedback());
            assertEquals("n&e=w+ %中", server.workers.get("1").password);
        }
    }

    @Test
    public void aSuccessAFailureReplyAndANetworkErrorEachEndWithOnEnd() throws Exception {
        // Raw cast, because record is typed for Object.
        new GetUser("1", (AsyCallBack) record).execute(RuntimeEnvironment.getApplication(), false);
        waitForCalls(2);
        // The trailing number comes back as the type in both onFail and onEnd.
        new PostChangePwd("1", md5Twice("wrong1"), "x", record).execute(RuntimeEnvironment.getApplication(), false, 7);
        waitForCalls(4);
        // With the server stopped, the next request fails with an empty toast.
        server.stop();
        new PostChangePwd("1", md5Twice(PASSWORD), "x", record).execute(RuntimeEnvironment.getApplication(), false, 9);
        waitForCalls(6);
        // Every request gets exactly one of success or fail, then end. An empty toast shows as two
        // spaces.
        assertEquals(Arrays.asList("success  0 李秀兰", "end  0", "fail 原密码错误 7", "end 原密码错误 7", "fail  9", "end  9"), calls);
    }

    @Test
    public void theLoadingDialogShowsWhileARequestRunsOnlyWhenAskedAndIgnoresBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Given an Activity, the request shows the loading dialog; Back does not dismiss it, and
        // end does.
        new GetUser("1", (AsyCallBack) record).execute(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        waitForCalls(2);
        assertEquals("end  3", calls.get(1));
        assertFalse(dialog.isShowing());

        // Passing false, or an Application context, shows no dialog, so the count stays at 1.
        new GetUser("1", (AsyCallBack) record).execute(activity, false);
        new GetUser("1", (AsyCallBack) record).execute(RuntimeEnvironment.getApplication());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Three requests with two callbacks each.
        waitForCalls(6);
    }
}
