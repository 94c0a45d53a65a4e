/*
 * Drives the order detail screen against the server's orders. It covers the layouts each state
 * shows, the running timer, starting the timer near the address, ending it with a bill,
 * cancelling, deleting, the route map, calling the poster and the customer's review. open signs in
 * worker 1, builds the screen for an order id, sends window visibility to the timer view, waits
 * for the order number to load and idles 20 ms. tapToOpen clicks a view, asserts which activity it
 * started and builds that activity from the same intent, so its extras come from the detail
 * screen. order reads an order from the server under its lock, and seconds turns "hh:mm:ss" into
 * seconds.
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.app.MyApplication;
import com.welroren.server.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends ServerTestCase {
    private OrderDetailActivity detail;

    private void open(String id) throws Exception {
        signIn("1");
        detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        // The window manager's word that the window shows, which the host never sends: the chronometer waits for it.
        detail.findViewById(R.id.jishi_time_text).dispatchWindowVisibilityChanged(View.VISIBLE);
        waitFor(() -> text(detail, R.id.order_detail_number).length() > 0);
        // A 20 ms idle runs the main-thread work posted during loading before any view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the screen it starts, built and set up. */
    private <T extends Activity> T tapToOpen(int view, Class<T> screen) {
        detail.findViewById(view).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private StandInServer.Order order(String id) {
        synchronized (server) {
            return server.orders.get(id);
        }
    }

    private static int seconds(String hms) {
        String[] t = hms.split(":");
        // For example, "01:02:03" gives 3600 + 120 + 3 = 3723 seconds. Text without two colons
        // would throw.
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }

    @Test
    public void eachStateShowsItsLayout() throws Exception {
        // Each case's mask has one digit per view in this order, 1 where the view is shown. For
        // example, "0110000001" for 1001 means the bottom bar, the not-started layout and the
        // poster info are shown.
        int[] views = {R.id.title_bar_right, R.id.order_detail_bottom, R.id.no_start_bottom_layout, R.id.start_jishi_text,
                R.id.jinxingzhong_layout_bottom, R.id.yifukuan_and_wait_layout, R.id.heji_layout, R.id.dengdai_pay_text,
                R.id.chakan_pingjia_layout, R.id.fadanren_info_layout};
        String[][] cases = {{"1001", "0110000001"}, {"1003", "0111000001"}, {"1009", "0000000000"}, {"1004", "0100100001"},
                {"1005", "0000010101"}, {"1006", "1000011011"}, {"1007", "1000011001"}, {"1008", "0000000001"}};
        for (String[] c : cases) {
            open(c[0]);
            StringBuilder shown = new StringBuilder();
            for (int v : views) {
                shown.append(detail.findViewById(v).isShown() ? '1' : '0');
            }
            // The order id is the failure message, so a wrong mask names the state that broke.
            assertEquals(c[0], c[1], shown.toString());
        }
        open("1004");
        // substring(3) drops the three-character label of the work-time text. The order must
        // already have at least 40 minutes worked.
        int gtime = seconds(text(detail, R.id.work_time_text).substring(3));
        assertTrue(gtime >= 40 * 60);
        int shownNow = seconds(text(detail, R.id.jishi_time_text));
        // The timer starts from the worked time, within one second.
        assertTrue(shownNow - gtime >= 0 && shownNow - gtime <= 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int ticked = seconds(text(detail, R.id.jishi_time_text)) - shownNow;
        // Ten seconds of looper time move the timer by 9 to 11 seconds.
        assertTrue(ticked >= 9 && ticked <= 11);
    }

    @Test
    public void timingStartsOnlyWithin200MetresOfTheAddress() throws Exception {
        open("1003");
        // The coordinates are saved as strings. This position is refused, while moving the
        // latitude to 45.7545 below is accepted.
        MyApplication.myPreferences.saveLatitude("45.7560");
        MyApplication.myPreferences.saveLongitude("126.6492");
        detail.findViewById(R.id.start_jishi_text).performClick();
        assertEquals("请到达服务地址在进行计时!", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.no_start_bottom_layout).isShown());

        MyApplication.myPreferences.saveLatitude("45.7545");
        detail.findViewById(R.id.start_jishi_text).performClick();
        // An accepted start switches to the in-progress layout at once and shows zero before the
        // server has confirmed.
        assertTrue(detail.findViewById(R.id.jinxingzhong_layout_bottom).isShown());
        assertEquals("00:00:00", text(detail, R.id.jishi_time_text));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已到达服务地址"));
        // The server then records state 3 with a start time and an arrival time.
        waitFor(() -> text(detail, R.id.order_detail_type).equals("进行中") && order("1003").state == 3);
        assertTrue(order("1003").startedAt > 0 && order("1003").arrivedAt > 0);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(1, asked("Order/start_time"));
        int started = seconds(text(detail, R.id.jishi_time_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At least 4 of the 5 idled seconds must show on the timer, so it keeps running after the
        // server confirms.
        assertTrue(seconds(text(detail, R.id.jishi_time_text)) - started >= 4);
    }

    @Test
    public void endingTimingBillsTheHoursAndAwaitsPayment() throws Exception {
        open("1004");
        detail.findViewById(R.id.jieshu_jishi_layout).performClick();
        waitFor(() -> detail.findViewById(R.id.dengdai_pay_text).isShown());
        StandInServer.Order o = order("1004");
        assertEquals(4, o.state);
        assertTrue(o.endedAt > 0);
        assertEquals("待付款", text(detail, R.id.order_detail_type));
        // The worked time reads just over 40 minutes. The order ends in state 4 with an end time
        // and a total of 30.00.
        assertTrue(text(detail, R.id.work_time_text).startsWith("工时:00:40:"));
        assertEquals("30.00", text(detail, R.id.heji_money_text));
    }

    @Test
    public void cancellingThroughTheConfirmScreen() throws Exception {
        open("1003");
        QuXiaoOrderActivity confirm = tapToOpen(R.id.quxiao_order_text, QuXiaoOrderActivity.class);
        confirm.findViewById(R.id.confirm_text).performClick();
        // This screen finishes only after the server's reply, so its finishing is awaited. The
        // delete screen below finishes at once.
        waitFor(confirm::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, order("1003").state);
        waitFor(() -> text(detail, R.id.order_detail_type).equals("已取消"));
        // A cancelled order shows no bottom bar.
        assertTrue(!detail.findViewById(R.id.order_detail_bottom).isShown());
    }

    @Test
    public void aPaidOrderIsDeletedFromTheTitleBar() throws Exception {
        open("1007");
        DeleteOrderActivity confirm = tapToOpen(R.id.title_bar_right, DeleteOrderActivity.class);
        confirm.findViewById(R.id.textview_confirm).performClick();
        assertTrue(confirm.isFinishing());
        waitFor(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order("1007").deleted);
    }

    @Test
    public void theRouteIsDrawnAndThePosterCalled() throws Exception {
        open("1003");
        ChaKanLuXianActivity route = tapToOpen(R.id.chakan_luxian_text, ChaKanLuXianActivity.class);
        AMap map = ((MapView) route.findViewById(R.id.luxian_map)).getMap();
        // Once both markers are on the map, the camera must be centred on their midpoint at zoom
        // 13. For example, the latitude is (45.7535 + 45.7536) / 2 = 45.75355.
        waitFor(() -> map.getMapScreenMarkers().size() == 2);
        CameraPosition camera = map.getCameraPosition();
        assertEquals((45.7535 + 45.7536) / 2, camera.target.latitude, 1e-5);
        assertEquals((126.6490 + 126.6492) / 2, camera.target.longitude, 1e-5);
        assertEquals(13, camera.zoom, 0.01);

        detail.findViewById(R.id.fadanInfo_right_layout).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Tapping the poster's info dials the poster's number with ACTION_CALL.
        assertEquals("tel:13904510001", call.getDataString());
    }

    @Test
    public void theCustomersReviewShowsItsStars() throws Exception {
        open("1006");
        UserPingJiaActivity review = tapToOpen(R.id.chakan_user_pingjia, UserPingJiaActivity.class);
        waitFor(() -> text(review, R.id.pingjia_name).equals("刘先生"));
        assertEquals("阿姨很细心，打扫得很干净", text(review, R.id.pingjia_content));
        int[] stars = {R.id.pingjia_xingxing_one, R.id.pingjia_xingxing_two, R.id.pingjia_xingxing_three,
                R.id.pingjia_xingxing_four, R.id.pingjia_xingxing_five};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = review.findViewById(stars[i]);
            // The first four stars must be filled and the fifth grey.
            assertEquals(i < 4 ? R.mipmap.xingxing : R.mipmap.huixing, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }
}
