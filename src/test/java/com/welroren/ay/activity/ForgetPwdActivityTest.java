package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.PostFindPwdOne;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends ServerTestCase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns right after the tap, without waiting for the reply.
     */
    private ForgetPwdActivity askCode(String phone) {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.forget_pwd_edit_tel, phone);
        a.findViewById(R.id.get_yanzhengma_text).performClick();
        return a;
    }

    @Test
    public void aWorkerSetsANewPasswordAndSignsInWithIt() throws Exception {
        final ForgetPwdActivity forget = askCode(PHONE);
        // The loading dialog closes when the code request has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast is checked straight after the tap with no wait, so a wrong code is refused
        // without a request.
        type(forget, R.id.forget_edit_yanzhengma, "000000x");
        forget.findViewById(R.id.text_next).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());
        synchronized (server) {
            // The code the server actually issued for this phone.
            type(forget, R.id.forget_edit_yanzhengma, server.codes.get(PHONE));
        }
        forget.findViewById(R.id.text_next).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ChongZhiPwdActivity.class.getName(), next.getComponent().getClassName());

        // The reset screen is built from the intent the first screen started.
        final ChongZhiPwdActivity reset = Robolectric.buildActivity(ChongZhiPwdActivity.class, next).setup().get();
        type(reset, R.id.edit_new_pwd, "newpass1");
        type(reset, R.id.edit_pwd_again, "newpass2");
        reset.findViewById(R.id.finish_xiugai).performClick();
        // Mismatched passwords are refused before anything is sent.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edit_pwd_again, "newpass1");
        reset.findViewById(R.id.finish_xiugai).performClick();
        waitFor(() -> reset.isFinishing());
        // A successful reset closes the first screen too.
        assertTrue(forget.isFinishing());
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());

        // Signing in with the new password shows the server stored it.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_tel, PHONE);
        type(login, R.id.edit_pwd, "newpass1");
        login.findViewById(R.id.text_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("1", MyApplication.myPreferences.readUID());
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() throws Exception {
        ForgetPwdActivity forget = askCode("13800138009");
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Runs 5 s of looper time; the button must still read its first label and stay enabled, so
        // no countdown started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView getCode = (TextView) forget.findViewById(R.id.get_yanzhengma_text);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        synchronized (server) {
            assertNull(server.codes.get("13800138009"));
        }
    }

    @Test
    public void findPwdOneGetsACodeForRegisteredPhonesOnly() throws Exception {
        // got[0] holds the onEnd toast and got[1] the code from onSuccess. onEnd runs after both
        // success and failure, so waiting on got[0] covers both.
        final String[] got = new String[2];
        AsyCallBack<PostFindPwdOne.FindPwdCode> back = new AsyCallBack<PostFindPwdOne.FindPwdCode>() {
            @Override
            public void onSuccess(String toast, int type, PostFindPwdOne.FindPwdCode code) {
                got[1] = code.data;
            }

            @Override
            public void onEnd(String toast, int type) {
                got[0] = toast;
            }
        };
        new PostFindPwdOne(PHONE, back).execute(RuntimeEnvironment.getApplication());
        waitFor(() -> got[0] != null);
        synchronized (server) {
            assertEquals(server.codes.get(PHONE), got[1]);
        }
        // The success toast ends with the phone number.
        assertEquals("验证码已发送至" + PHONE, got[0]);
        got[0] = got[1] = null;
        new PostFindPwdOne("13800138009", back).execute(RuntimeEnvironment.getApplication());
        waitFor(() -> got[0] != null);
        assertEquals("该手机号未注册", got[0]);
        // An unregistered phone gets no onSuccess.
        assertNull(got[1]);
    }
}
