/*
 * Checks the login screen: input validation, a successful sign-in, a rejected password and the
 * shortcut taken when a uid is already stored. login fills the phone and password fields and taps
 * the login button, and each case then reads the latest toast or the next started activity. A
 * successful sign-in must store the uid, phone and hotline in preferences and set the JPush alias
 * to the uid.
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class LoginActivityTest extends ServerTestCase {

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(LoginActivity activity, String tel, String pwd) {
        ((EditText) activity.findViewById(R.id.edit_tel)).setText(tel);
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(pwd);
        activity.findViewById(R.id.text_login).performClick();
    }

    @Test
    public void startsUnderTheAppAndChecksTheInputFirst() {
        LoginActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("家政阿姨端", ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());
        // Each row holds a phone, a password and the expected toast. The second phone has eleven
        // digits like a valid one but starts with 12, so it fails the format check.
        String[][] cases = {{"", PASSWORD, "请输入手机号码"}, {"12800138001", PASSWORD, "请输入正确格式的手机号码"},
                {PHONE, "", "请输入密码"}};
        for (String[] c : cases) {
            login(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Pending main-thread work is run first, so no deferred navigation is missed before
        // asserting that nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRegisteredWorkerSignsIn() throws Exception {
        final LoginActivity activity = start();
        login(activity, PHONE, PASSWORD);

        // peek leaves the intent in place, so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", MyApplication.myPreferences.readUID());
        assertEquals(PHONE, MyApplication.myPreferences.readTel());
        assertEquals(server.hotline, MyApplication.myPreferences.readtelephone());
        assertEquals("1", JPushInterface.getAlias());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity activity = start();
        login(activity, PHONE, "654321");

        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The uid stays empty after a failed login.
        assertEquals("", MyApplication.myPreferences.readUID());
    }

    @Test
    public void aStoredUidOpensHomeAtOnce() {
        // With worker 2's uid already stored, the screen goes to home during setup without any
        // tap.
        signIn("2");
        LoginActivity activity = start();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
