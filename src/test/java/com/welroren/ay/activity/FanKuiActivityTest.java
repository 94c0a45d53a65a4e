package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FanKuiActivityTest extends ServerTestCase {

    private FanKuiActivity activity;

    /**
     * Resetting first makes the result this click's toast, or null if there is none.
     */
    private String send(String content) {
        ((EditText) activity.findViewById(R.id.edit_yijian)).setText(content);
        ShadowToast.reset();
        activity.findViewById(R.id.text_submit_yijian).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String repeat(String s, int n) {
        // Fills n NUL characters and replaces each one; n of 0 gives "".
        return new String(new char[n]).replace("\0", s);
    }

    private String lastFeedback() {
        // The server thread writes feedback, so it is read under the server's lock.
        synchronized (server) {
            return server.lastFeedback();
        }
    }

    @Test
    public void aWorkerSendsFeedback() throws Exception {
        signIn("1");
        activity = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        // The spaces around the text are expected to be trimmed before sending.
        send("  派单太少了，希望多一些  ");
        waitFor(() -> activity.isFinishing());
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("派单太少了，希望多一些", lastFeedback());
        synchronized (server) {
            assertEquals("1", server.feedback.get(0)[0]);
        }
    }

    @Test
    public void emptyOrOverlongFeedbackIsNotSent() throws Exception {
        signIn("1");
        activity = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        assertEquals("请填写您的意见", send("   "));
        // The limit is 200 characters and includes 200 itself; each Chinese character counts as
        // one.
        assertEquals("内容不能超过200字", send(repeat("好", 201)));
        assertFalse(activity.isFinishing());
        // Neither rejected text reached the server.
        assertNull(lastFeedback());
        send(repeat("好", 200));
        waitFor(() -> activity.isFinishing());
        assertEquals(repeat("好", 200), lastFeedback());
    }
}
