/*
 * Shows the user's finished orders in a pull-to-refresh list that uses one reusable GetOrderList
 * request. onCreate loads the first page. Pulling down reloads page 1 and replaces the rows, while
 * scrolling to the end asks for the next page and appends it. The callback shared by every load
 * fills the list, notifies the adapter and stops the refresh indicators. A static FinishOrder hook
 * lets other code trigger a page-1 reload while this screen exists, and onDestroy clears it.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.adapter.FinishOrderAdapter;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetOrderList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已完成订单
 */
public class FinishOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private View title_bar_line;

    private PullToRefreshListView finish_order_listview;
    /**
     * Formats month-day and 24-hour time with no year, used for the last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds the paging state from the last successful reply. It is null until the first load
     * returns, and while it is null a pull-up does no loading.
     */
    private GetOrderList.OrderListInfo info;
    /**
     * The adapter holds this one list object, which is only cleared and refilled and never
     * replaced, so notifyDataSetChanged picks up the new rows.
     */
    private List<GetOrderList.Order> list = new ArrayList<GetOrderList.Order>();
    private FinishOrderAdapter adapter;

    private String formatDateTime(long time) {
        // A zero timestamp gives an empty label rather than a formatted epoch time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        finish_order_listview.setLastUpdatedLabel(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_order);

        // initView must run before the first execute, because the response callback uses the
        // adapter and list view created there.
        initView();
        initListener();

        // The request object is built with an empty uid, so the stored uid is filled in before it
        // is sent.
        getOrderList.uid = MyApplication.myPreferences.readUID();
        getOrderList.execute(this);
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        // Publishes the static reload hook. It restarts at page 1 and sends type 0, so the current
        // rows are replaced rather than appended to.
        finishOrder = new FinishOrder() {

            @Override
            public void refresh() {
                getOrderList.uid = MyApplication.myPreferences.readUID();
                getOrderList.page = 1;
                getOrderList.execute(FinishOrderActivity.this, 0);
            }
        };
    }

    /**
     * One request object serves the first load, pull-down, pull-up and the refresh hook, and each
     * caller only changes uid or page before calling execute. Its callback uses the adapter and
     * list view, which exist only after initView.
     */
    private GetOrderList getOrderList = new GetOrderList("", "Carry", 1, new AsyCallBack<GetOrderList.OrderListInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderList.OrderListInfo o) throws Exception {
            super.onSuccess(toast, type, o);

            info = o;
            // The callback clears old rows only when type is 0. Pull-down and the hook send 0,
            // while pull-up sends 1 so that, for example, page 2 rows are added after page 1.
            if (type == 0) {
                list.clear();
            }
            list.addAll(o.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both indicators are stopped because this same callback serves pull-down and pull-up.
            finish_order_listview.onPullUpRefreshComplete();
            finish_order_listview.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("已完成订单");
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_line = findViewById(R.id.title_bar_line);
        title_bar_line.setVisibility(View.GONE);
        finish_order_listview = (PullToRefreshListView) findViewById(R.id.finish_order_listview);

        adapter = new FinishOrderAdapter(this, list);
        finish_order_listview.getRefreshableView().setAdapter(adapter);
        finish_order_listview.getRefreshableView().setDivider(null);

        // The pull-up gesture is turned off, and the next page loads instead when scrolling
        // reaches the end of the list.
        finish_order_listview.setPullLoadEnabled(false);
        finish_order_listview.setScrollLoadEnabled(true);

        finish_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderList.page = 1;
                getOrderList.execute(FinishOrderActivity.this, false, 0);
                // Scroll loading is switched back on after a reload so that paging can continue.
                finish_order_listview.setScrollLoadEnabled(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested only while the last reply's page is below totalpage.
                // For example, page 2 of 3 asks for page 3, but at page 3 of 3, or before any
                // reply, the indicators are simply stopped.
                if (info != null && info.page < info.totalpage) {
                    getOrderList.page = info.page + 1;
                    getOrderList.execute(FinishOrderActivity.this, false, 1);
                } else {
                    finish_order_listview.onPullUpRefreshComplete();
                    finish_order_listview.onPullDownRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;

            default:
                break;
        }
    }

    public interface FinishOrder {
        public void refresh();
    }

    /**
     * This is non-null only between initListener and onDestroy, so callers must check it for null
     * first.
     */
    public static FinishOrder finishOrder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishOrder = null;
    }
}
