/*
 * Robolectric tests of the worker registration screen against the in-process server. open() builds
 * the screen and waits for four service-type chips to appear in the grid. fill() types values into
 * the form fields in FIELDS order, stopping after as many as are given. getCode() requests a code
 * and returns the one the server stored for that phone. One test registers a new worker and checks
 * the stored record and the code button's countdown; the other walks through the validation toasts
 * in the order the screen checks them, then submits with a phone number that is already
 * registered.
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.app.MyApplication;
import com.welroren.server.StandInServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTestCase {

    /**
     * The order follows the form: name, age, phone, code, password, repeat, invite; fill maps its
     * i-th argument to the i-th id.
     */
    private static final int[] FIELDS = {R.id.register_edit_real_name, R.id.register_edit_age, R.id.fregister_edit_tel,
            R.id.register_edit_yanzhengma, R.id.register_edit_pwd, R.id.register_edit_pwd_again, R.id.fregister_edit_yaoqingma};

    private RegisterActivity activity;
    private GridView grid;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.register_gridview);
        // The service types come from the server, and the chips exist only once the grid has laid
        // them out.
        waitFor(() -> grid.getChildCount() == 4);
    }

    private void fill(String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private TextView chip(int i) {
        return (TextView) grid.getChildAt(i).findViewById(R.id.service_type_text);
    }

    /** Taps get code and returns the code the server made once the app has it (loading dialog gone). */
    private String getCode(String phone) throws Exception {
        activity.findViewById(R.id.register_get_yanzhengma_text).performClick();
        // The loading dialog closing marks the code request as done, and a dialog must have been
        // shown by then.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        synchronized (server) {
            return server.codes.get(phone);
        }
    }

    @Test
    public void aNewWorkerRegisters() throws Exception {
        open();
        assertEquals("保洁", chip(1).getText().toString());
        // Chips 0 and 2 are tapped once each, while chip 1 is tapped twice and so toggles back
        // off, leaving types 1 and 3 as asserted below.
        chip(0).performClick();
        chip(1).performClick();
        chip(1).performClick();
        chip(2).performClick();
        activity.findViewById(R.id.man_text).performClick();
        fill("赵丽", "45", "13800138009");
        String code = getCode("13800138009");
        TextView getCode = (TextView) activity.findViewById(R.id.register_get_yanzhengma_text);
        // Right after the code is sent, the button counts down from 60 and is disabled.
        assertEquals("60s后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        fill("赵丽", "45", "13800138009", code, "abc123", "abc123", "A8");
        activity.findViewById(R.id.text_submit).performClick();

        waitFor(() -> activity.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            StandInServer.Worker w = server.workerByPhone("13800138009");
            assertEquals(Arrays.asList("1", "3"), w.serviceTypes);
            assertEquals(Arrays.asList("1", "赵丽", "45", "A8"), Arrays.asList(w.sex, w.name, w.age, w.invite));
            // The stored password is MD5 applied twice to the plain text, computed here with the
            // app's own helper.
            assertEquals(MyApplication.getMD5Str32(MyApplication.getMD5Str32("abc123")), w.password);
        }
        // Advancing the clock sixty seconds runs the countdown out and restores the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void checksInOrderThenATakenPhoneIsRefused() throws Exception {
        open();
        activity.findViewById(R.id.register_get_yanzhengma_text).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // A ten-digit number fails the format check.
        fill("", "", "1380013800");
        activity.findViewById(R.id.register_get_yanzhengma_text).performClick();
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        fill("", "", PHONE);
        String code = getCode(PHONE);
        // Entries come in pairs: the field values, then the expected toast. Since each submit
        // shows only the first failed check, the sequence fixes the check order: name, age, phone,
        // phone format, code, code match, password, length 6–22 (both 5 and 23 characters fail),
        // repeat, match, then service type.
        String[][] steps = {{"", "", "", "", "", ""}, {"请输入真实姓名"}, {"李", "", "", "", "", ""}, {"请输入年龄"},
                {"李", "40", "", "", "", ""}, {"请输入手机号码"}, {"李", "40", "2800138001", "", "", ""}, {"请输入正确格式的手机号码"},
                {"李", "40", PHONE, "", "", ""}, {"请输入验证码"}, {"李", "40", PHONE, "000000x", "", ""}, {"验证码不正确"},
                {"李", "40", PHONE, code, "", ""}, {"请输入密码"}, {"李", "40", PHONE, code, "12345", ""}, {"请输入6-22位密码"},
                {"李", "40", PHONE, code, "12345678901234567890123", ""}, {"请输入6-22位密码"},
                {"李", "40", PHONE, code, PASSWORD, ""}, {"请再次输入密码"}, {"李", "40", PHONE, code, PASSWORD, "1234567"},
                {"两次密码不一致"}, {"李", "40", PHONE, code, PASSWORD, PASSWORD}, {"请选择服务类型"}};
        for (int i = 0; i < steps.length; i += 2) {
            fill(steps[i]);
            activity.findViewById(R.id.text_submit).performClick();
            assertEquals(steps[i + 1][0], ShadowToast.getTextOfLatestToast());
        }
        // With a service type chosen, every local check passes, so the server's refusal of the
        // taken phone is what shows.
        chip(3).performClick();
        activity.findViewById(R.id.text_submit).performClick();
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        synchronized (server) {
            // There are still two workers, and the existing worker's service types are unchanged.
            assertEquals(2, server.workers.size());
            assertEquals(Arrays.asList("1", "2"), server.workerByPhone(PHONE).serviceTypes);
        }
    }
}
