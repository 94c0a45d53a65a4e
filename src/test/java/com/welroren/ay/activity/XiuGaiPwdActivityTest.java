/*
 * Tests the change-password screen for signed-in worker 1. submit() fills the old, new and repeat
 * fields, clears toasts, taps finish, and returns whatever toast appeared synchronously. As a
 * result, local validation messages come back directly, while a server reply has to be waited for.
 * storedPassword() reads worker 1's password under the server lock.
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class XiuGaiPwdActivityTest extends ServerTestCase {

    private XiuGaiPwdActivity activity;

    private String submit(String old, String pwd, String again) {
        ((EditText) activity.findViewById(R.id.edit_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.xg_edit_new_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.xg_edit_pwd_again)).setText(again);
        // After the reset, a null toast means none was shown by this submit, which the final check
        // relies on.
        ShadowToast.reset();
        activity.findViewById(R.id.text_finish).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String storedPassword() {
        synchronized (server) {
            return server.workers.get("1").password;
        }
    }

    private void open() {
        signIn("1");
        activity = Robolectric.buildActivity(XiuGaiPwdActivity.class).setup().get();
    }

    @Test
    public void aWorkerChangesThePassword() throws Exception {
        open();
        submit(PASSWORD, "abc12345", "abc12345");
        waitFor(() -> activity.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The stored value is MD5 applied twice to the new password.
        assertEquals(MyApplication.getMD5Str32(MyApplication.getMD5Str32("abc12345")), storedPassword());
    }

    @Test
    public void badEntriesAreRefusedAndAWrongOldPasswordGetsTheServersMessage() throws Exception {
        open();
        String before = storedPassword();
        assertEquals("请输入原密码", submit("", "abc12345", "abc12345"));
        // The old password is length-checked as well: both 5 and 23 characters are refused.
        assertEquals("请输入6-22位密码", submit("12345", "abc12345", "abc12345"));
        assertEquals("请输入6-22位密码", submit("12345678901234567890123", "abc12345", "abc12345"));
        assertEquals("请输入新密码", submit(PASSWORD, "", ""));
        assertEquals("请输入6-22位密码", submit(PASSWORD, "abc12", "abc12"));
        assertEquals("请再次输入密码", submit(PASSWORD, "abc12345", ""));
        assertEquals("两次密码不一致", submit(PASSWORD, "abc12345", "abc12346"));
        // This passes every local check with a wrong old password, so the refusal arrives later
        // from the server.
        submit("654321", "abc12345", "abc12345");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, storedPassword());
        // Twenty-two characters is the accepted upper bound: no local toast appears, and the
        // screen finishes once the server replies.
        assertNull(submit(PASSWORD, "1234567890123456789012", "1234567890123456789012"));
        waitFor(() -> activity.isFinishing());
    }
}
