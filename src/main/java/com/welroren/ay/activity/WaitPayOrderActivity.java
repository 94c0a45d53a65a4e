/*
 * Lists the user's unpaid orders in a pull-to-refresh list that loads page by page. A single
 * GetOrderList request object, held in a field, is reused for the first load, pull-down refresh
 * and scroll-to-bottom loading; only its page and the type passed to execute change. The callback
 * clears the list for type 0 or appends for type 1, keeps the reply in info for paging, and
 * finishes the refresh state in onEnd. onPullUpToRefresh reads info to decide whether another page
 * exists.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.adapter.WaitPayOrderAdapter;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetOrderList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaitPayOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private View title_bar_line;

    private PullToRefreshListView wait_pay_order_listview;
    private WaitPayOrderAdapter adapter;
    /**
     * Label format for the last-refresh time, month-day and hours:minutes.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private List<GetOrderList.Order> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_pay_order);

        initView();
        initListener();


        // The request is built in a field initializer with an empty user id, so the stored UID
        // must be set here before the first execute.
        getOrderList.uid = MyApplication.myPreferences.readUID();
        getOrderList.execute(this);

    }

    /**
     * Created with status "Unpaid" and page 1; the callback reads adapter and the list view, which
     * initView binds before any execute runs.
     */
    private GetOrderList getOrderList = new GetOrderList("", "Unpaid", 1, new AsyCallBack<GetOrderList.OrderListInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderList.OrderListInfo orderListInfo) throws Exception {
            super.onSuccess(toast, type, orderListInfo);
            info = orderListInfo;
            // Type 0, used by pull-down refresh, replaces the list with page 1; type 1 appends the
            // next page below the orders already shown.
            if (type == 0) {
                list.clear();
            }
            list.addAll(orderListInfo.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both refresh states are finished whatever the outcome, so the list's loading
            // indicator does not stay visible after a failed request.
            wait_pay_order_listview.onPullUpRefreshComplete();
            wait_pay_order_listview.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        wait_pay_order_listview.setLastUpdatedLabel(text);
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("等待付款订单");
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_line = findViewById(R.id.title_bar_line);
        title_bar_line.setVisibility(View.GONE);


        wait_pay_order_listview = (PullToRefreshListView) findViewById(R.id.wait_pay_order_listview);
        adapter = new WaitPayOrderAdapter(this, list);
        wait_pay_order_listview.getRefreshableView().setAdapter(adapter);
        wait_pay_order_listview.getRefreshableView().setDivider(null);
        // 上拉是否可用
        wait_pay_order_listview.setPullLoadEnabled(false);
        // 滚动到底自动加载可用
        wait_pay_order_listview.setScrollLoadEnabled(true);
        wait_pay_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { // 顶部刷新
                // Resets to page 1 and uses type 0 so the callback clears old rows; scroll loading
                // is turned back on for the new paging run.
                getOrderList.page = 1;
                getOrderList.execute(WaitPayOrderActivity.this, false, 0);
                wait_pay_order_listview.setScrollLoadEnabled(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { // 底部自动刷新
                // Loads the next page only while the last reply's page is below totalpage, e.g.
                // page 2 of 3 fetches page 3, while page 3 of 3 just ends the refresh; before any
                // reply, info is null and nothing loads.
                if (info != null && info.page < info.totalpage) {
                    getOrderList.page = info.page + 1;
                    getOrderList.execute(WaitPayOrderActivity.this, false, 1);
                } else {
                    wait_pay_order_listview.onPullUpRefreshComplete();
                    wait_pay_order_listview.onPullDownRefreshComplete();
                }
            }
        });

    }

    /**
     * Last successful reply, read by onPullUpToRefresh for its page and totalpage.
     */
    private GetOrderList.OrderListInfo info;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }
}
