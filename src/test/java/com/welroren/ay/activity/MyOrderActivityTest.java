/*
 * Checks the order-count screen: the total and each status count shown as numbers, a zero count
 * hidden, and each row opening its list screen. Order 1004 is moved to state 4 first, which
 * changes the counts the server reports. counts and shown are parallel arrays, with null marking a
 * count that must be GONE. rows and lists pair each row with the activity it starts.
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrderActivityTest extends ServerTestCase {

    @Test
    public void showsTheCountsHidingZeroAndEachRowOpensItsList() throws Exception {
        signIn("1");
        synchronized (server) {
            server.orders.get("1004").state = 4;
        }
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final TextView all = (TextView) a.findViewById(R.id.all_order_count);
        // The counts come from the server, so the test waits until the total becomes visible.
        waitFor(() -> all.getVisibility() == View.VISIBLE);
        int[] counts = {R.id.all_order_count, R.id.no_start_order_count, R.id.jinxing_order_count,
                R.id.waiting_pay_order_count, R.id.finish_order_count, R.id.cancel_order_count};
        // The in-progress count is null, meaning it must be hidden because it is zero once 1004
        // has moved to state 4.
        String[] shown = {"6", "1", null, "2", "2", "1"};
        for (int i = 0; i < counts.length; i++) {
            TextView count = (TextView) a.findViewById(counts[i]);
            assertEquals(shown[i] == null ? View.GONE : View.VISIBLE, count.getVisibility());
            if (shown[i] != null) {
                assertEquals(shown[i], count.getText().toString());
            }
        }
        int[] rows = {R.id.all_order_layout, R.id.no_start_order_layout, R.id.jingxing_order_layout,
                R.id.waiting_pay_order_layout, R.id.finish_order_layout, R.id.cancel_order_layout};
        Class<?>[] lists = {AllOrderActivity.class, NoStartOrderActivity.class, JinXingOrderActivity.class,
                WaitPayOrderActivity.class, FinishOrderActivity.class, CancelOrderActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(lists[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
