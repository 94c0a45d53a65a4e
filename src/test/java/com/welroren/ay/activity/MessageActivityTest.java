/*
 * Loads a worker's messages into a pull-to-refresh list and checks their order, the paging and a
 * reload. Eleven messages are added on the server before the screen opens. Ten rows show first
 * with the newest at the top, and reaching the end of the list fetches the rest. content reads an
 * adapter item's content field instead of a row view, so it works for rows that are off screen.
 */
package com.welroren.ay.activity;

import static com.welroren.ay.activity.OrderListsTest.layout;
import static com.welroren.ay.activity.OrderListsTest.pullDown;
import static com.welroren.ay.activity.OrderListsTest.rows;
import static com.welroren.ay.activity.OrderListsTest.scrollToEnd;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.module.pull.PullToRefreshListView;
import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.net.GetMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends ServerTestCase {

    @Test
    public void messagesShowNewestFirstTenAPageAndPullingDownReloads() throws Exception {
        signIn("1");
        final List<String> messages;
        synchronized (server) {
            messages = server.workers.get("1").messages;
            for (int i = 1; i <= 11; i++) {
                messages.add("消息" + i);
            }
        }
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.message_listview);
        final ListView lv = p.getRefreshableView();
        waitFor(() -> rows(lv) >= 10);
        assertEquals("消息11", ((TextView) lv.getChildAt(0).findViewById(R.id.message_item_content)).getText().toString());
        // the last row in view asks for page 2 of 2 (it may already be in view after the first layout)
        scrollToEnd(lv);
        // After the second page the list holds 13 rows, with message 10 second and the welcome
        // text last.
        waitFor(() -> rows(lv) == 13);
        assertEquals("消息10", content(lv, 1));
        assertEquals("欢迎使用家政阿姨端", content(lv, 12));
        synchronized (server) {
            messages.add("新消息");
        }
        // The list is scrolled to the top and laid out before the pull, so the pull starts from
        // the first row.
        lv.setSelection(0);
        layout();
        pullDown(p);
        waitFor(() -> "新消息".equals(content(lv, 0)));
        assertEquals("消息11", content(lv, 1));
    }

    private static String content(ListView lv, int i) {
        return ((GetMessage.Message) lv.getAdapter().getItem(i)).content;
    }
}
