/*
 * Binds each order in a caller-supplied list to a row of the waiting-for-payment order list, with
 * a link that opens the order detail screen. getView inflates the row once, caches its text views
 * in a ViewHolder kept as the view's tag, and rewrites every text from the order at the given
 * position. The link's tag holds that position, which the click handler uses to pick the order
 * whose state name and id are put into the intent.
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

public class WaitPayOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; a null list makes getCount throw.
	 */
	private List<GetOrderList.Order> list;

	public WaitPayOrderAdapter(Context context, List<GetOrderList.Order> list) {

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
		// Ids equal positions and do not follow an order if the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHodler = null;
		// A fresh row is inflated, scaled and searched once, while a recycled row takes its cached
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wait_pay_order_list_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);
			viewHodler = new ViewHolder();
			viewHodler.wait_pay_order_item_number = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_number);
			viewHodler.wait_pay_order_item_qiang_time = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_qiang_time);
			viewHodler.wait_pay_order_item_leixing = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_leixing);
			viewHodler.wait_pay_order_item_type = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_type);
			viewHodler.wait_pay_order_item_time = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_time);
			viewHodler.wait_pay_order_item_address = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_address);
			viewHodler.wait_pay_order_item_lianxiren = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_lianxiren);
			viewHodler.wait_pay_order_item_lianxitel = (TextView) convertView
					.findViewById(R.id.wait_pay_order_item_lianxitel);
			viewHodler.wait_pay_chakan_order_detail = (TextView) convertView
					.findViewById(R.id.wait_pay_chakan_order_detail);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		// All fields are set on each call since recycled rows would otherwise keep the previous
		// order's texts.
		viewHodler.wait_pay_order_item_number.setText("订单编号：" + list.get(position).order_number);
		viewHodler.wait_pay_order_item_qiang_time.setText("抢单时间：" + list.get(position).posttime);
		viewHodler.wait_pay_order_item_leixing.setText(list.get(position).type);
		viewHodler.wait_pay_order_item_type.setText(list.get(position).statename);
		viewHodler.wait_pay_order_item_address.setText(list.get(position).address);
		viewHodler.wait_pay_order_item_lianxiren.setText("联系人：" + list.get(position).name);
		// Concatenates killingtime, day in parentheses and starttime, so K, D and S give K(D)S.
		viewHodler.wait_pay_order_item_time.setText(list.get(position).killingtime + "(" + list.get(position).day + ")"+ list.get(position).starttime);
		viewHodler.wait_pay_order_item_lianxitel.setText("联系电话：" + list.get(position).telephone);
		// Rewritten on every bind so the handler opens the order this row shows now, not the one
		// it showed before recycling.
		viewHodler.wait_pay_chakan_order_detail.setTag(position);
		viewHodler.wait_pay_chakan_order_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int p = (Integer)v.getTag();
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailActivity.class);
				// The detail screen gets the state name as type and the order id as id.
				intent.putExtra("type", list.get(p).statename);
				intent.putExtra("id", list.get(p).id);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView wait_pay_order_item_number;
		private TextView wait_pay_order_item_qiang_time;
		private TextView wait_pay_order_item_leixing;
		private TextView wait_pay_order_item_type;
		private TextView wait_pay_order_item_time;
		private TextView wait_pay_order_item_address;
		private TextView wait_pay_order_item_lianxiren;
		private TextView wait_pay_order_item_lianxitel;
		private TextView wait_pay_chakan_order_detail;
	}
}
