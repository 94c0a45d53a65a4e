/*
 * Lists the user's orders of status Untreated in a pull-to-refresh list, with further pages loaded
 * by scrolling. One GetOrderList request object is reused for every load. Callers set its uid and
 * page and then execute it, and its callback either replaces or extends the shared list that the
 * adapter displays. The static noStartOrder callback lets another screen reload from page one, and
 * onDestroy clears it.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.adapter.NoStartOrderAdapter;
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
 * 未开始
 */
public class NoStartOrderActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout title_bar_left;
	private TextView title_bar_text;
	private View title_bar_line;
	private PullToRefreshListView no_start_order_listview;
	private NoStartOrderAdapter adapter;
	private GetOrderList.OrderListInfo info;
	/**
	 * Formats the last-update label as month-day and hour:minute, in the default locale and time
	 * zone.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Backing list handed to the adapter in initView. It is changed in place and then followed by
	 * notifyDataSetChanged, and never replaced, so the adapter always sees the current rows.
	 */
	private List<GetOrderList.Order> list = new ArrayList<GetOrderList.Order>();
	
	public static NoStartOrder noStartOrder;
	
	public interface NoStartOrder {
		void refresh();
	}
	
	private String formatDateTime(long time) {
		// A zero time gives an empty label.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		no_start_order_listview.setLastUpdatedLabel(text);
	}
	
	/**
	 * Built with an empty uid. onCreate and refresh set uid from preferences before executing, and
	 * the pull handlers reuse that value. The callback uses adapter, which initView creates, so no
	 * load may start before initView.
	 */
	private GetOrderList getOrderList = new GetOrderList("", "Untreated", 1, new AsyCallBack<GetOrderList.OrderListInfo>() {

		@Override
		public void onSuccess(String toast, int type, GetOrderList.OrderListInfo t) throws Exception {
			super.onSuccess(toast, type, t);
			info = t;
			// type 0 is a fresh load, anything else appends a page
			if (type == 0) {
				list.clear();
			}
			list.addAll(t.list);
			
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onEnd(String toast, int type) throws Exception {
			// Stops both the pull-down and the pull-up indicators, whichever one started the load.
			// It then stamps the last-update label with the current time.
			super.onEnd(toast, type);
			no_start_order_listview.onPullUpRefreshComplete();
			no_start_order_listview.onPullDownRefreshComplete();
			setLastUpdateTime();
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_start_order);
		initView();
		initListener();
		
		noStartOrder = new NoStartOrder() {
			
			@Override
			public void refresh() {
				// Clearing and notifying before the request removes stale rows at once, such as an
				// order that was just cancelled. If the reload fails, the list stays empty.
				list.clear();
				adapter.notifyDataSetChanged();
				getOrderList.uid = MyApplication.myPreferences.readUID();
				getOrderList.page = 1;
				getOrderList.execute(NoStartOrderActivity.this, 0);
			}
		};
		
		getOrderList.uid = MyApplication.myPreferences.readUID();
		getOrderList.page = 1;
		getOrderList.execute(NoStartOrderActivity.this);
	}
	
	private void initView(){
		title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
		title_bar_text = (TextView) findViewById(R.id.title_bar_text);
		title_bar_text.setText("未开始订单");
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_line = findViewById(R.id.title_bar_line);
		title_bar_line.setVisibility(View.GONE);
		no_start_order_listview = (PullToRefreshListView) findViewById(R.id.no_start_order_listview);
		adapter = new NoStartOrderAdapter(this, list);
		no_start_order_listview.getRefreshableView().setAdapter(adapter);
		no_start_order_listview.getRefreshableView().setDivider(null);
		no_start_order_listview.setPullLoadEnabled(false);
		no_start_order_listview.setScrollLoadEnabled(true);
		no_start_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 as type 0, so the callback replaces the list. It also
				// turns scroll loading back on.
				getOrderList.page = 1;
				getOrderList.execute(NoStartOrderActivity.this, false, 0);
				no_start_order_listview.setScrollLoadEnabled(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// info is set only by a successful response; before any load has succeeded, as on
				// the last page, this just stops the indicators. Example: page 2 of 3 requests
				// page 3, and page 3 of 3 just stops the indicators.
				if (info != null && info.page < info.totalpage) {
					getOrderList.page = info.page + 1;
					getOrderList.execute(NoStartOrderActivity.this, false, 1);
				} else {
					no_start_order_listview.onPullUpRefreshComplete();
					no_start_order_listview.onPullDownRefreshComplete();
				}
			}

		});
	}
	
	private void initListener(){
		title_bar_left.setOnClickListener(this);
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
		noStartOrder = null;
	}
}
