/*
 * Shows each service type from a caller-supplied list as a toggle button and flips its checked
 * flag when tapped. getView inflates a one-text row once, keeps the text view in a ViewHolder tag,
 * and styles it from the item's isCheck flag. The click handler flips that flag inside the list
 * itself, so the caller's list holds the current selection.
 */
package com.welroren.ay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetServiceType;

import java.util.List;

public class RegisterAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the caller; the click handler writes isCheck into these items.
	 */
	private List<GetServiceType.ServiceType> list;

	public RegisterAdapter(Context context, List<GetServiceType.ServiceType> list) {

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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_type_list_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);
			viewHolder = new ViewHolder();
			viewHolder.service_type_text = (TextView) convertView
					.findViewById(R.id.service_type_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.service_type_text.setText(list.get(position).flagname);
		// Style is reapplied from isCheck on every bind because a recycled row keeps the colors of
		// the item it showed before.
		if(list.get(position).isCheck){
			viewHolder.service_type_text.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.service_type_text.setBackgroundResource(R.drawable.btn_chengse_yuanjiao);
		}else{
			viewHolder.service_type_text.setTextColor(Color.parseColor("#fe562d"));
			viewHolder.service_type_text.setBackgroundResource(R.drawable.btn_bai_cheng_bian_yuanjiao);
		}
		viewHolder.service_type_text.setTag(position);
		viewHolder.service_type_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the tag set at bind time, so a tap toggles the item this
				// row currently shows, and the text view is restyled at once without rebinding the
				// list.
				int p = (Integer)v.getTag();
				if(list.get(p).isCheck){
					viewHolder.service_type_text.setTextColor(Color.parseColor("#fe562d"));
					viewHolder.service_type_text.setBackgroundResource(R.drawable.btn_bai_cheng_bian_yuanjiao);
					list.get(p).isCheck = false;
				}else{
					viewHolder.service_type_text.setTextColor(Color.parseColor("#ffffff"));
					viewHolder.service_type_text.setBackgroundResource(R.drawable.btn_chengse_yuanjiao);
					list.get(p).isCheck = true;
				}
			}
		});
		return convertView;

	}

	private class ViewHolder {
		private TextView service_type_text;
	}
}
