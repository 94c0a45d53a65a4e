/*
 * Shows the current user's orders in the "Processing" state in a pull-to-refresh list, loaded page
 * by page through one reused GetOrderList request. onCreate builds the views and adapter, then
 * fills in the stored UID and runs the first request. Pulling down reloads page 1, and scrolling
 * to the end asks for the next page while the last reply reports more pages. Every reply goes to
 * one callback, which replaces or extends the shared list behind the adapter and then stops both
 * spinners. A static JinXingOrder hook lets other code force a fresh reload while this activity
 * exists.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.adapter.JinXingOrderAdapter;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetOrderList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JinXingOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private View title_bar_line;
    private PullToRefreshListView jinxing_order_listview;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    private JinXingOrderAdapter adapter;
    private GetOrderList.OrderListInfo info;
    /**
     * Backing data for the adapter, which holds this same instance, so it is cleared and refilled
     * in place rather than replaced.
     */
    private List<GetOrderList.Order> list = new ArrayList<GetOrderList.Order>();
    /**
     * One request object is reused for every load: its uid starts empty and its page field is
     * rewritten before each execute. The callback touches adapter and the list view, so no request
     * may run before initView.
     */
    private GetOrderList getOrderList = new GetOrderList("", "Processing", 1,
            new AsyCallBack<GetOrderList.OrderListInfo>() {
                public void onSuccess(String toast, int type,
                                      GetOrderList.OrderListInfo orderListInfo) throws Exception {
                    super.onSuccess(toast, type, orderListInfo);
                    info = orderListInfo;
                    // A reply with type 0 replaces the list and any other type appends to it;
                    // pull-down passes 0 and pull-up passes 1 as the last execute argument.
                    if (type == 0)
                        list.clear();
                    list.addAll(orderListInfo.list);
                    adapter.notifyDataSetChanged();
                }

                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    jinxing_order_listview.onPullUpRefreshComplete();
                    jinxing_order_listview.onPullDownRefreshComplete();
                    setLastUpdateTime();
                }
            });

    public interface JinXingOrder {
        void refresh();
    }

    /**
     * Static handle set in initListener and cleared in onDestroy, so callers find null once this
     * activity is gone.
     */
    public static JinXingOrder jinXingOrder;

    /**
     * A zero timestamp yields an empty label instead of the epoch date.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        jinxing_order_listview.setLastUpdatedLabel(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinxing_order);
        initView();
        initListener();
        // The UID is read here because the request was built with an empty one; execute comes
        // after initView so the callback's adapter already exists.
        getOrderList.uid = MyApplication.myPreferences.readUID();
        getOrderList.execute(this);
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);

        jinXingOrder = new JinXingOrder() {
            @Override
            public void refresh() {
                // Clearing and notifying first empties the screen at once, before the page-1 reply
                // arrives; the UID is reread from preferences each time.
                list.clear();
                adapter.notifyDataSetChanged();
                getOrderList.uid = MyApplication.myPreferences.readUID();
                getOrderList.page = 1;
                getOrderList.execute(JinXingOrderActivity.this, 0);
            }
        };
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("进行中订单");
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_line = findViewById(R.id.title_bar_line);
        title_bar_line.setVisibility(View.GONE);
        jinxing_order_listview = (PullToRefreshListView) findViewById(R.id.jinxing_order_listview);
        adapter = new JinXingOrderAdapter(this, list);
        jinxing_order_listview.getRefreshableView().setAdapter(adapter);
        jinxing_order_listview.getRefreshableView().setDivider(null);
        // Only scroll-to-bottom loading triggers the next page; dragging up is disabled.
        jinxing_order_listview.setPullLoadEnabled(false);
        jinxing_order_listview.setScrollLoadEnabled(true);
        jinxing_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderList.page = 1;
                getOrderList.execute(JinXingOrderActivity.this, false, 0);
                jinxing_order_listview.setScrollLoadEnabled(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // info is only set after the first successful reply; until then (or after a failed
                // first load) there is no next page to ask for.
                if (info != null && info.page < info.totalpage) {
                    // Example: after a reply with page 2 of totalpage 5 this asks for page 3; at
                    // page 5 of 5 the else branch just stops the spinners.
                    getOrderList.page = info.page + 1;
                    getOrderList.execute(JinXingOrderActivity.this, false, 1);
                } else {
                    jinxing_order_listview.onPullUpRefreshComplete();
                    jinxing_order_listview.onPullDownRefreshComplete();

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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static hook so no refresh is routed to a destroyed activity.
        jinXingOrder = null;
    }
}
