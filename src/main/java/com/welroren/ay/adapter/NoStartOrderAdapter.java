/*
 * Binds each order in a caller-supplied list to a row of the not-started order list, and opens the
 * order detail screen when a row's detail link is tapped. getView inflates a row layout once,
 * keeps its text views in a ViewHolder stored as the view's tag, and on every call rewrites all
 * texts from the order at that position. The detail link carries the row position in its tag, and
 * the click handler reads it to choose the order whose state name and id go into the intent.
 */
package com.welroren.ay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.activity.OrderDetailActivity;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetOrderList;

import java.util.List;

public class NoStartOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, and must not be null because getCount calls size on it.
	 */
	private List<GetOrderList.Order> list;

	public NoStartOrderAdapter(Context context, List<GetOrderList.Order> list) {

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id does not stay with an order if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHodler = null;
		// With no recycled row, the layout is inflated, scaled and searched once; recycled rows
		// reuse the holder from their tag and skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.no_start_order_list_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);
			viewHodler = new ViewHolder();
			viewHodler.no_start_order_item_number = (TextView) convertView
					.findViewById(R.id.no_start_order_item_number);
			viewHodler.no_start_order_item_qiang_time = (TextView) convertView
					.findViewById(R.id.no_start_order_item_qiang_time);
			viewHodler.no_start_order_item_leixing = (TextView) convertView
					.findViewById(R.id.no_start_order_item_leixing);
			viewHodler.no_start_order_item_type = (TextView) convertView
					.findViewById(R.id.no_start_order_item_type);
			viewHodler.no_start_order_item_time = (TextView) convertView
					.findViewById(R.id.no_start_order_item_time);
			viewHodler.no_start_order_item_address = (TextView) convertView
					.findViewById(R.id.no_start_order_item_address);
			viewHodler.no_start_order_item_lianxiren = (TextView) convertView
					.findViewById(R.id.no_start_order_item_lianxiren);
			viewHodler.no_start_order_item_lianxitel = (TextView) convertView
					.findViewById(R.id.no_start_order_item_lianxitel);
			viewHodler.no_start_chakan_order_detail = (TextView) convertView
					.findViewById(R.id.no_start_chakan_order_detail);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		viewHodler.no_start_chakan_order_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailActivity.class);
				intent.putExtra("type", "未开始");
				context.startActivity(intent);
			}
		});
		
		// Every field is rewritten on each bind because a recycled row still shows the texts of
		// the order it last displayed.
		viewHodler.no_start_order_item_number.setText("订单编号：" + list.get(position).order_number);
		viewHodler.no_start_order_item_qiang_time.setText("抢单时间：" + list.get(position).posttime);
		viewHodler.no_start_order_item_leixing.setText(list.get(position).type);
		viewHodler.no_start_order_item_type.setText(list.get(position).statename);
		viewHodler.no_start_order_item_address.setText(list.get(position).address);
		viewHodler.no_start_order_item_lianxiren.setText("联系人：" + list.get(position).name);
		// Built as killingtime, then day in parentheses, then starttime; values K, D and S give
		// K(D)S, and a null field prints as null.
		viewHodler.no_start_order_item_time.setText(list.get(position).killingtime + "(" + list.get(position).day + ")"+ list.get(position).starttime);
		viewHodler.no_start_order_item_lianxitel.setText("联系电话：" + list.get(position).telephone);
		// The position is stored on the link at bind time, so a tap looks up the order this row
		// currently shows even after recycling.
		viewHodler.no_start_chakan_order_detail.setTag(position);
		viewHodler.no_start_chakan_order_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = (Integer)v.getTag();
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailActivity.class);
				intent.putExtra("type", list.get(p).statename);
				intent.putExtra("id", list.get(p).id);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView no_start_order_item_number;
		private TextView no_start_order_item_qiang_time;
		private TextView no_start_order_item_leixing;
		private TextView no_start_order_item_type;
		private TextView no_start_order_item_time;
		private TextView no_start_order_item_address;
		private TextView no_start_order_item_lianxiren;
		private TextView no_start_order_item_lianxitel;
		private TextView no_start_chakan_order_detail;
	}
}
