package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

    @Test
    public void startsUnderTheAppAndAsksForThePhoneNumber() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("家政阿姨端", ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());
        activity.findViewById(R.id.text_login).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegisteredWorkerSignsIn() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_tel)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(PASSWORD);
        activity.findViewById(R.id.text_login).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", MyApplication.myPreferences.readUID());
        assertEquals(PHONE, MyApplication.myPreferences.readTel());
        assertEquals(server.hotline, MyApplication.myPreferences.readtelephone());
        assertEquals("1", JPushInterface.getAlias());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
