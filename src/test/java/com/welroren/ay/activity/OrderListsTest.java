/*
 * Robolectric tests for the worker's order list screens, run against the in-process server from
 * ServerTestCase. Each test signs in a worker, builds one or more list activities, waits for their
 * rows to arrive, and then checks row content, paging, pull-to-refresh, or how actions on the
 * order detail screen refresh open lists and the counts on MyOrderActivity. The helpers read rows
 * through the PullToRefreshListView's inner ListView with footer views left out, and they advance
 * the main looper so that layout and scroll callbacks run. Every read or write of server state
 * here is done inside synchronized(server).
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.module.pull.PullToRefreshListView;
import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.net.GetOrderList;
import com.welroren.server.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderListsTest extends ServerTestCase {

    @Test
    public void eachListShowsItsOrdersAndARowOpensTheDetail() throws Exception {
        // Each walk call names the screen, its list, row-number and detail-button ids, the state
        // text the detail screen should receive, and the ids expected in row order; the all-orders
        // list holds all six of worker 1's orders.
        signIn("1");
        walk(AllOrderActivity.class, R.id.all_order_listview, R.id.all_order_item_number, R.id.chakan_order_detail,
                "未开始", "1003", "1004", "1005", "1006", "1007", "1008");
        walk(NoStartOrderActivity.class, R.id.no_start_order_listview, R.id.no_start_order_item_number,
                R.id.no_start_chakan_order_detail, "未开始", "1003");
        walk(JinXingOrderActivity.class, R.id.jinxing_order_listview, R.id.jinxing_order_item_number,
                R.id.jinxing_chakan_order_detail, "进行中", "1004");
        walk(WaitPayOrderActivity.class, R.id.wait_pay_order_listview, R.id.wait_pay_order_item_number,
                R.id.wait_pay_chakan_order_detail, "待付款", "1005");
        walk(FinishOrderActivity.class, R.id.finish_order_listview, R.id.finish_order_item_number,
                R.id.finish_chakan_order_detail, "已付款", "1006", "1007");
        walk(CancelOrderActivity.class, R.id.cancel_order_listview, R.id.cancel_order_item_number,
                R.id.cancel_chakan_order_detail, "已取消", "1008");
    }

    /**
     * Builds the screen and waits until exactly ids.length data rows are present, then checks
     * their order. It checks the first row's shown number against the server and confirms that its
     * detail button starts OrderDetailActivity with the first id and the given state text.
     */
    private void walk(Class<? extends Activity> c, int listId, int numberId, int detailId, String state,
            final String... ids) throws Exception {
        Activity a = Robolectric.buildActivity(c).setup().get();
        final ListView lv = list(a, listId);
        // rows() leaves out footer views, so a loading footer is not counted toward ids.length.
        waitFor(() -> rows(lv) == ids.length);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], order(lv, i).id);
        }
        // Child views exist only after a layout pass; without it getChildAt(0) would return null.
        layout();
        View row = lv.getChildAt(0);
        // The row shows a fixed label prefix followed by the order number held in the adapter
        // item.
        assertEquals("订单编号：" + order(lv, 0).order_number, ((TextView) row.findViewById(numberId)).getText().toString());
        synchronized (server) {
            assertEquals(server.orders.get(ids[0]).number, order(lv, 0).order_number);
        }
        row.findViewById(detailId).performClick();
        // Robolectric records started intents instead of launching them; the next one is the
        // intent fired by the click above.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ids[0], next.getStringExtra("id"));
        assertEquals(state, next.getStringExtra("type"));
    }

    @Test
    public void allOrdersLoadTenAPageAndPullingDownReloads() throws Exception {
        signIn("1");
        // Seventeen extra orders join worker 1's six, so there are more than two pages of ten.
        addOrders(server, 17, "2025-06-20 08:00");
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        final PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.all_order_listview);
        final ListView lv = p.getRefreshableView();
        waitFor(() -> rows(lv) == 10);
        // This order is posted later than every other, and after the refresh it is expected as row
        // 0, so the list must sort newest first.
        final String newest = addOrders(server, 1, "2025-06-30 08:00");
        pullDown(p);
        // pullDown dispatches its touches synchronously, so the refresh state is already set when
        // it returns.
        assertTrue(p.isPullRefreshing());
        waitFor(() -> !p.isPullRefreshing());
        // A refresh reloads only the first page, so the count drops back to ten instead of
        // growing.
        assertEquals(10, rows(lv));
        assertEquals(newest, order(lv, 0).id);
        scrollToEnd(lv);
        waitFor(() -> rows(lv) == 20);
        scrollToEnd(lv);
        // The total is 6 + 17 + 1 = 24, so page three brings the last four rows, and 1008, the
        // oldest, ends up last at index 23.
        waitFor(() -> rows(lv) == 24);
        assertEquals("1008", order(lv, 23).id);
        // page 3 of 3: more orders now on the server are not asked for
        addOrders(server, 10, "2025-05-01 08:00");
        scrollToEnd(lv);
        assertEquals(View.GONE, p.findViewById(R.id.pull_to_load_footer_progressbar).getVisibility());
        // The sleep gives any background request time to finish before the looper runs its result;
        // the count must still be 24 afterwards.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, rows(lv));
    }

    @Test
    public void reachingTheEndBeforeAPageHasLoadedAsksForNothingMore() throws Exception {
        // Worker 99 is signed in, and each screen is paired by index with its list id, six order
        // screens plus MessageActivity.
        signIn("99");
        Class<?>[] screens = {AllOrderActivity.class, NoStartOrderActivity.class, JinXingOrderActivity.class,
                WaitPayOrderActivity.class, FinishOrderActivity.class, CancelOrderActivity.class, MessageActivity.class};
        int[] lists = {R.id.all_order_listview, R.id.no_start_order_listview, R.id.jinxing_order_listview,
                R.id.wait_pay_order_listview, R.id.finish_order_listview, R.id.cancel_order_listview, R.id.message_listview};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            PullToRefreshListView p = (PullToRefreshListView) a.findViewById(lists[i]);
            // The listener is called directly with an idle state, just after setup, as when
            // scrolling stops at the end of a list with no page shown yet.
            p.onScrollStateChanged(p.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals(View.GONE, p.findViewById(R.id.pull_to_load_footer_progressbar).getVisibility());
        }
    }

    @Test
    public void cancellingFromTheDetailRefreshesTheOpenListsAndCounts() throws Exception {
        signIn("1");
        MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final TextView untreated = (TextView) my.findViewById(R.id.no_start_order_count);
        final TextView cancelled = (TextView) my.findViewById(R.id.cancel_order_count);
        // The counts on MyOrderActivity become visible once they have loaded, so visibility serves
        // as the load signal.
        waitFor(() -> untreated.getVisibility() == View.VISIBLE);
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        final ListView allList = list(all, R.id.all_order_listview);
        NoStartOrderActivity noStart = Robolectric.buildActivity(NoStartOrderActivity.class).setup().get();
        final ListView noStartList = list(noStart, R.id.no_start_order_listview);
        // All orders gives six rows and not-started gives one (1003).
        waitFor(() -> rows(allList) == 6 && rows(noStartList) == 1);
        OrderDetailActivity d = detail(noStart, noStartList, R.id.no_start_chakan_order_detail);
        d.findViewById(R.id.quxiao_order_text).performClick();
        // The intent started by the detail screen's cancel button is replayed by building
        // QuXiaoOrderActivity from it.
        QuXiaoOrderActivity q = Robolectric.buildActivity(QuXiaoOrderActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        q.findViewById(R.id.confirm_text).performClick();
        // Every condition is awaited together because each screen refreshes on its own. The
        // not-started count hides, the cancelled count becomes 2, and the all-orders list keeps
        // six rows with 1003 now shown as cancelled.
        waitFor(() -> untreated.getVisibility() == View.GONE && "2".equals(cancelled.getText().toString())
                && rows(allList) == 6 && "已取消".equals(order(allList, 0).statename));
        assertEquals(0, rows(noStartList));
        assertEquals("已取消", ((TextView) d.findViewById(R.id.order_detail_type)).getText().toString());
        assertTrue(q.isFinishing());
        synchronized (server) {
            assertEquals(6, server.orders.get("1003").state);
        }
    }

    @Test
    public void deletingAndEndingFromTheDetailRefreshTheirListsAndCounts() throws Exception {
        signIn("1");
        MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final TextView carry = (TextView) my.findViewById(R.id.finish_order_count);
        final TextView processing = (TextView) my.findViewById(R.id.jinxing_order_count);
        final TextView unpaid = (TextView) my.findViewById(R.id.waiting_pay_order_count);
        waitFor(() -> processing.getVisibility() == View.VISIBLE);
        FinishOrderActivity finished = Robolectric.buildActivity(FinishOrderActivity.class).setup().get();
        final ListView finishedList = list(finished, R.id.finish_order_listview);
        JinXingOrderActivity going = Robolectric.buildActivity(JinXingOrderActivity.class).setup().get();
        final ListView goingList = list(going, R.id.jinxing_order_listview);
        // Finished holds 1006 and 1007, and in progress holds 1004.
        waitFor(() -> rows(finishedList) == 2 && rows(goingList) == 1);
        OrderDetailActivity d = detail(finished, finishedList, R.id.finish_chakan_order_detail);
        d.findViewById(R.id.title_bar_right).performClick();
        // The title-bar button on 1006's detail opens DeleteOrderActivity, and its confirm button
        // deletes that order.
        Robolectric.buildActivity(DeleteOrderActivity.class, shadowOf(d).getNextStartedActivity()).setup().get()
                .findViewById(R.id.textview_confirm).performClick();
        waitFor(() -> rows(finishedList) == 1 && "1".equals(carry.getText().toString()));
        assertEquals("1007", order(finishedList, 0).id);
        // The end-timing layout on 1004's detail ends the order directly, with no confirm screen
        // in between.
        detail(going, goingList, R.id.jinxing_chakan_order_detail).findViewById(R.id.jieshu_jishi_layout).performClick();
        // The in-progress count hides and the unpaid count reaches 2 as 1004 moves into that
        // state.
        waitFor(() -> processing.getVisibility() == View.GONE && "2".equals(unpaid.getText().toString()));
        assertEquals(0, rows(goingList));
        synchronized (server) {
            // The deleted order stays in the server map, flagged as deleted, rather than being
            // removed.
            assertTrue(server.orders.get("1006").deleted);
            assertEquals(4, server.orders.get("1004").state);
        }
    }

    /** Taps the first row's detail button and waits for the detail screen to load. */
    private OrderDetailActivity detail(Activity list, ListView lv, int buttonId) throws Exception {
        layout();
        lv.getChildAt(0).findViewById(buttonId).performClick();
        // The intent started from the list carries the order id and state to the detail screen.
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final TextView number = (TextView) d.findViewById(R.id.order_detail_number);
        // A non-empty number shows that the detail request has returned and been displayed.
        waitFor(() -> number.getText().length() > 0);
        return d;
    }

    static ListView list(Activity a, int id) {
        // Adapter and rows belong to the inner ListView, not to the pull wrapper.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static int rows(ListView lv) {
        // The adapter count includes footer views such as the load-more footer, so they are
        // subtracted; header views are not.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    static GetOrderList.Order order(ListView lv, int i) {
        return (GetOrderList.Order) lv.getAdapter().getItem(i);
    }

    /** Adds n orders of worker 1, paid, posted at the given time; returns the last id. */
    static String addOrders(StandInServer server, int n, String posttime) {
        // When n is 0 the loop never runs and null is returned.
        String id = null;
        synchronized (server) {
            for (int i = 0; i < n; i++) {
                StandInServer.Order o = new StandInServer.Order();
                // Each id comes from the map size at that moment, which grows by one per insert,
                // so ids within one call differ.
                o.id = id = String.valueOf(2000 + server.orders.size());
                o.number = "N" + o.id;
                o.typeId = o.customerId = o.workerId = "1";
                o.state = 5;
                o.address = o.remarks = "";
                o.killingtime = "2025-06-20";
                o.starttime = "09:00";
                o.posttime = posttime;
                server.orders.put(o.id, o);
            }
        }
        return id;
    }

    /** Runs the pending layout pass. */
    static void layout() {
        // Advances the main looper by 100 ms so that posted layout and scroll callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags the list down from its top by 190 px and lets go. */
    static void pullDown(View p) {
        // The first move of 20 px starts the drag and the second carries it to 200, 190 px below
        // the down point; the test relies on that being enough to trigger a refresh on release.
        touch(p, MotionEvent.ACTION_DOWN, 10);
        touch(p, MotionEvent.ACTION_MOVE, 30);
        touch(p, MotionEvent.ACTION_MOVE, 200);
        touch(p, MotionEvent.ACTION_UP, 200);
    }

    private static void touch(View v, int action, float y) {
        // Times are zero and x is fixed at 100; only the action and y change between calls.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        // The event is returned to the pool once it has been dispatched.
        e.recycle();
    }

    /** Scrolls to the last row; the list's scroll listener sees it come into view. */
    static void scrollToEnd(ListView lv) {
        // rows - 1 is the last data row rather than the footer; on a list with no rows it would be
        // -1.
        lv.setSelection(rows(lv) - 1);
        layout();
    }
}
