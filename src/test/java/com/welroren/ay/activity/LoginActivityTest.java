package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startsUnderTheAppAndAsksForThePhoneNumber() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("家政阿姨端", ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());
        activity.findViewById(R.id.text_login).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }
}
