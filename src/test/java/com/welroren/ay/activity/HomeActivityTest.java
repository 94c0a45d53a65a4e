/*
 * Exercises the home map screen: pushed orders filling the order panel with a distance and a
 * countdown, the order named by the launch intent, grabbing and declining orders, the drawer
 * links, logout and the double-back exit. start signs in worker 1, stores the server's hotline in
 * preferences and builds HomeActivity, with an "id" extra when one is given. open then waits for
 * the drawer to show the worker's name. A push is simulated by calling getOrder on the static
 * HomeActivity.home, and tapForToast returns the text of the next new toast so each step can check
 * the server's reply. Location fixes are fed straight to onLocationChanged, and idle advances the
 * main looper to drive the countdown. The tests expect the JPush alias to be empty while an order
 * is counting down and to be back to "1" once it ends.
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.app.MyApplication;
import com.welroren.server.StandInServer;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class HomeActivityTest extends ServerTestCase {
    /**
     * Kept so a test can drive the later lifecycle steps (pause, stop, destroy) of the same
     * activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private void open(String id) throws Exception {
        start(id);
        waitFor(() -> text(R.id.drawer_user_phone).equals("李秀兰"));
    }

    private void start(String id) {
        signIn("1");
        MyApplication.myPreferences.savetelephone(server.hotline);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // With a null id the intent carries no "id" extra at all.
        controller = Robolectric.buildActivity(HomeActivity.class, id == null ? intent : intent.putExtra("id", id)).setup();
        home = controller.get();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps (or, with view 0, pushes the order id as MyReceiver does) and waits for the toast. */
    private String tapForToast(int view, String order) throws Exception {
        // The toast count is taken before acting, so the wait ends on a new toast even if its text
        // matches the previous one.
        final int before = ShadowToast.shownToastCount();
        if (view == 0) {
            // View 0 selects the push path, which reaches the screen through the static home
            // reference instead of a tap.
            HomeActivity.home.getOrder(order);
        } else {
            home.findViewById(view).performClick();
        }
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private String distance(LatLng a, LatLng b) {
        float m = AMapUtils.calculateLineDistance(a, b);
        // Must match the text the screen shows. Above 1000 m the value is given in kilometres with
        // two decimals, so 1234.5 m becomes "1.23千米", while 850 m stays "850.00米".
        return m > 1000 ? new DecimalFormat("##0.00").format(m / 1000) + "千米" : new DecimalFormat("##0.00").format(m) + "米";
    }

    private int secondsLeft() {
        // The countdown text ends in "s", which is stripped before parsing, so "118s" gives 118.
        return Integer.parseInt(text(R.id.home_miao_text).replaceFirst("s$", ""));
    }

    private void idle(long seconds) {
        // Advances the paused main looper's clock, running the countdown ticks that fall due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aPushedOrderFillsThePanelWithDistanceAndCountdown() throws Exception {
        open(null);
        home.findViewById(R.id.home_open_drawer).performClick();
        assertTrue(shown(R.id.left_layout));
        // The provider string is empty, and error code 0 marks the fix as a success for the
        // listener.
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(45.7535);
        fix.setLongitude(126.6490);
        fix.setErrorCode(0);
        home.onLocationChanged(fix);
        LatLng me = new LatLng(45.7535, 126.6490);

        assertTrue(tapForToast(0, "1001").startsWith("新订单：保洁"));
        // Receiving an order closes the drawer that was opened above.
        assertFalse(shown(R.id.left_layout));
        assertTrue(shown(R.id.tankuang_layout) && shown(R.id.home_miao_text));
        assertEquals("保洁", text(R.id.tankuang_typename));
        assertEquals("09:00", text(R.id.home_time_text));
        assertEquals("哈尔滨市南岗区西大直街92号", text(R.id.home_address_text));
        // This order lies within 1000 m of the fix, so its distance is shown in metres.
        assertEquals(distance(me, new LatLng(45.7560, 126.6420)), text(R.id.home_juli_text));
        assertTrue(text(R.id.home_juli_text).endsWith("米") && !text(R.id.home_juli_text).endsWith("千米"));
        // A new order starts close to two minutes; allowing 119 covers a tick that has already
        // passed.
        assertTrue(secondsLeft() >= 119);
        assertEquals("", JPushInterface.getAlias());
        idle(60);
        // After 60 seconds about 60 remain, within a delta of 1.
        assertEquals(60, secondsLeft(), 1);

        tapForToast(0, "1002");
        // This order is more than 1000 m from the fix, so the text switches to kilometres.
        assertEquals(distance(me, new LatLng(45.7730, 126.6170)), text(R.id.home_juli_text));
        assertTrue(text(R.id.home_juli_text).endsWith("千米"));
        // The second push does not restart the countdown. One second later it reads 59, carrying
        // on from 60, and 60 more seconds end it and hide the panel.
        idle(1);
        assertEquals(59, secondsLeft(), 1);
        idle(60);
        assertFalse(shown(R.id.tankuang_layout) || shown(R.id.home_miao_text));
        // The alias returns to "1" once the countdown has run out.
        assertEquals("1", JPushInterface.getAlias());
    }

    @Test
    public void theLaunchIntentsOrderIsLoadedAndMarkedOnTheMapThenThePushedOnesCountDown() throws Exception {
        held = StandInServer.API + "User/myuser"; // the profile answers after the order
        start("1002");
        // The order's address appears before released is counted down, so the launch order is
        // loaded without waiting for the profile reply.
        waitFor(() -> text(R.id.home_address_text).equals("哈尔滨市道里区中央大街118号"));
        released.countDown();
        waitFor(() -> text(R.id.drawer_user_phone).equals("李秀兰"));
        assertTrue(shown(R.id.tankuang_layout));
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(45.7730);
        fix.setLongitude(126.6170);
        fix.setErrorCode(0);
        home.onLocationChanged(fix);
        assertEquals("小时工", text(R.id.tankuang_typename));
        assertTrue(secondsLeft() >= 119);
        // The first marker on the map must sit at these coordinates to within 1e-6 degrees.
        LatLng marked = ((MapView) home.findViewById(R.id.home_map)).getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(45.7730, marked.latitude, 1e-6);
        assertEquals(126.6170, marked.longitude, 1e-6);

        // 121 seconds let the launch order's countdown run out. The push that follows starts a
        // full countdown again, so about 119 seconds remain.
        idle(121);
        tapForToast(0, "1001");
        assertTrue(secondsLeft() >= 119);
        assertEquals("", JPushInterface.getAlias());
        idle(121);
        assertFalse(shown(R.id.tankuang_layout));
        assertEquals("1", JPushInterface.getAlias());
    }

    @Test
    public void leavingTheMapScreenStopsItsLocationAndCountdown() throws Exception {
        open(null);
        // mlocationClient is private, so reflection reads it to check that the client starts and
        // later stops.
        Field client = HomeActivity.class.getDeclaredField("mlocationClient");
        client.setAccessible(true);
        AMapLocationClient location = (AMapLocationClient) client.get(home);
        waitFor(location::isStarted);
        tapForToast(0, "1001");
        assertEquals("", JPushInterface.getAlias());
        // Two back presses are needed, since the first one only shows the exit toast.
        home.onBackPressed();
        home.onBackPressed();
        // Destroying the screen while an order counts down must restore the alias within two idle
        // seconds and stop the location client.
        controller.pause().stop().destroy();
        idle(2);
        assertEquals("1", JPushInterface.getAlias());
        waitFor(() -> !location.isStarted());
    }

    @Test
    public void grabbingOpensTheOrderDecliningHidesThePanelATakenOrderShowsTheServersMessage() throws Exception {
        open(null);
        tapForToast(0, "1001");
        // Declining from the panel hides both the panel and the countdown.
        home.findViewById(R.id.home_bu_xiangqiang_text).performClick();
        assertFalse(shown(R.id.tankuang_layout) || shown(R.id.home_miao_text));
        tapForToast(0, "1001");
        // Closing the panel with the cancel icon leaves the order in the bottom bar with its
        // countdown still showing, where it can still be declined or grabbed.
        home.findViewById(R.id.cancel_imageview).performClick();
        assertFalse(shown(R.id.tankuang_layout));
        assertTrue(shown(R.id.home_bottom) && shown(R.id.home_miao_text));
        home.findViewById(R.id.buxiang_qiang_layout).performClick();
        assertFalse(shown(R.id.home_bottom) || shown(R.id.home_miao_text));

        tapForToast(0, "1001");
        // A grab from the panel answers with a success toast. After idling, it restores the alias
        // and starts OrderDetailActivity with the order id.
        assertEquals("抢单成功", tapForToast(R.id.home_lijiqiangdan_text, null));
        idle(2);
        assertEquals("1", JPushInterface.getAlias());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("id"));
        tapForToast(0, "1002");
        home.findViewById(R.id.cancel_imageview).performClick();
        // The bottom bar's grab button behaves like the panel's.
        assertEquals("抢单成功", tapForToast(R.id.liji_qinagdan_layout, null));
        assertEquals("1002", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
        synchronized (server) {
            // Both grabbed orders must end in state 2 on the server, assigned to worker 1.
            for (String id : new String[]{"1001", "1002"}) {
                StandInServer.Order o = server.orders.get(id);
                assertEquals(2, o.state);
                assertEquals("1", o.workerId);
            }
        }

        // A push for an order that is already taken shows the server's message instead of the
        // panel.
        assertEquals("该订单已被抢", tapForToast(0, "1003"));
        assertFalse(shown(R.id.tankuang_layout));
        // performClick still works on the hidden grab button; it yields another message and starts
        // no screen.
        assertEquals("订单已被抢", tapForToast(R.id.home_lijiqiangdan_text, null));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerEntriesOpenTheirScreensLogoutClearsThePositionBackTwiceExits() throws Exception {
        open(null);
        // The drawer shows the hotline that start stored in preferences.
        assertEquals(server.hotline, text(R.id.tephone_tv));
        home.findViewById(R.id.drawer_login_and_user_info).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(GeRenXinXiActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the worker's login phone and service types as extras.
        assertEquals("13800138001", profile.getStringExtra("username"));
        assertEquals("小时工、保洁", profile.getStringExtra("service_type"));
        // These are parallel arrays: the view id at index i must start the screen at the same
        // index.
        int[] ids = {R.id.drawer_my_order, R.id.drawer_feedback, R.id.drawer_edit_password, R.id.home_open_xiaoxi};
        Class<?>[] screens = {MyOrderActivity.class, FanKuiActivity.class, XiuGaiPwdActivity.class, MessageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.drawer_customer_service).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The customer-service entry dials the hotline directly with ACTION_CALL.
        assertEquals("tel:" + server.hotline, call.getDataString());
        home.findViewById(R.id.drawer_share_friends).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // The screen finished above, so a new one is built for the logout check.
        open(null);
        home.findViewById(R.id.drawer_logout).performClick();
        // Logout clears the stored uid and finishes the screen.
        assertEquals("", MyApplication.myPreferences.readUID());
        assertTrue(home.isFinishing());
        // Logout also clears the worker's position on the server: the located flag goes false and
        // latitude and longitude become zero.
        waitFor(() -> {
            synchronized (server) {
                return !server.workers.get("1").located;
            }
        });
        synchronized (server) {
            assertEquals(0.0, server.workers.get("1").lat, 0);
            assertEquals(0.0, server.workers.get("1").lng, 0);
        }
    }
}
