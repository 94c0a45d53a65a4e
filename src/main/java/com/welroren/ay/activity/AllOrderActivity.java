/*
 * Shows every order with status "All" in a pull-to-refresh list that loads more when scrolled to
 * the end. One GetOrderList request object is reused: uid and page are set on it before each
 * execute, and its callback either replaces or extends the shared list backing AllOrderAdapter.
 * info keeps the last response so the next page number and the end of paging can be worked out.
 * While the screen exists, other code can force a reload from page 1 through the static allOrder
 * hook, which onDestroy clears.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.adapter.AllOrderAdapter;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetOrderList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private View title_bar_line;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("");
    private PullToRefreshListView all_order_listview;

    private AllOrderAdapter adapter;
    private List<GetOrderList.Order> list = new ArrayList<>();

    private GetOrderList.OrderListInfo info;
    /**
     * The callback mutates list, info and the list view, so initView must have created the adapter
     * and view before any response arrives.
     */
    private GetOrderList getOrderList = new GetOrderList("", "All", 1, new AsyCallBack<GetOrderList.OrderListInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderList.OrderListInfo orderListInfo) throws Exception {
            super.onSuccess(toast, type, orderListInfo);
            info = orderListInfo;
            // Pull-down passes 0 as the last execute argument and pull-up passes 1. Type 0
            // replaces the list, and any other type appends the new page.
            if (type == 0) {
                list.clear();
            }
            list.addAll(orderListInfo.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both indicators are stopped so whichever gesture started the load stops spinning.
            all_order_listview.onPullUpRefreshComplete();
            all_order_listview.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    private String formatDateTime(long timeMillis) {
        // A zero timestamp gives an empty label instead of the epoch date.
        return (0 == timeMillis) ? "" : mDateFormat.format(new Date(timeMillis));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        all_order_listview.setLastUpdatedLabel(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        initView();
        initListener();
        // The uid is read from preferences at each load, so a changed login is picked up.
        getOrderList.uid = MyApplication.myPreferences.readUID();
        getOrderList.execute(this);
        // Assigned on each onCreate, so the hook always points at the latest instance of this
        // screen.
        allOrder = new AllOrder() {
            @Override
            public void refresh() {
                // Clearing first empties the screen until the page 1 response refills it.
                list.clear();
                adapter.notifyDataSetChanged();
                getOrderList.uid = MyApplication.myPreferences.readUID();
                getOrderList.page = 1;
                getOrderList.execute(AllOrderActivity.this);
            }
        };
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("");
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_line = findViewById(R.id.title_bar_line);
        title_bar_line.setVisibility(View.GONE);
        all_order_listview = (PullToRefreshListView)findViewById(R.id.all_order_listview);
        adapter = new AllOrderAdapter(this, list);
        all_order_listview.getRefreshableView().setAdapter(adapter);
        all_order_listview.getRefreshableView().setDivider(null);
        // More pages are loaded by scrolling to the bottom rather than by a pull-up gesture.
        all_order_listview.setPullLoadEnabled(false);
        all_order_listview.setScrollLoadEnabled(true);
        all_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderList.page = 1;
                getOrderList.execute(AllOrderActivity.this, false, 0);
                // Scroll loading is switched back on after a fresh reload from page 1.
                all_order_listview.setScrollLoadEnabled(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the last response was page 2 of 5, page 3 is requested. At 5 of 5, or before
                // any response, no request is made and the indicators are stopped at once.
                if (info != null && info.page< info.totalpage){
                    getOrderList.page = info.page+1;
                    getOrderList.execute(AllOrderActivity.this, false, 1);
                }else {
                    all_order_listview.onPullUpRefreshComplete();
                    all_order_listview.onPullDownRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    public interface AllOrder{
        public void refresh();
    }
    /**
     * Static, so it outlives no screen only because onDestroy sets it back to null.
     */
    public static AllOrder allOrder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allOrder = null;
    }
}
