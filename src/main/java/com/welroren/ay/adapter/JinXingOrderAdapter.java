/*
 * Renders a list of GetOrderList.Order records as rows from jinxing_order_list_item, one row per
 * element. getView inflates a row or reuses a recycled one, caches its text views in a ViewHolder
 * stored as the view's tag, and sets each from the order at that position. A detail button in each
 * row opens OrderDetailActivity with the order's statename and id. The caller's list is used in
 * place, so rows reflect its contents each time the list view rebinds them.
 */
package com.welroren.ay.adapter;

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

public class JinXingOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's own list, not a copy; all adapter methods and the click handler index
     * into it at call time. A null list fails in getCount.
     */
    private List<GetOrderList.Order> list;

    public JinXingOrderAdapter(Context context, List<GetOrderList.Order> list) {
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
        // The index doubles as the id, so it names a place in the list, not a specific order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation and the child lookups run only for a new row; recycled rows reuse the
            // holder. A null parent means the root's layout_ attributes are not resolved against
            // the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.jinxing_order_list_item, null);
            // Runs on each newly inflated row once, before its views are looked up; a reused
            // convertView skips it.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);
            holder = new ViewHolder();
            holder.jinxing_order_item_number = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_number); //编号
            holder.jinxing_order_item_qiang_time = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_qiang_time); //抢单时间
            holder.jinxing_order_item_leixing = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_leixing); //类型
            holder.jinxing_order_item_type = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_type); //状态
            holder.jinxing_order_item_time = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_time); //服务时间
            holder.jinxing_order_item_address = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_address); //服务地址
            holder.jinxing_order_item_lianxiren = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_lianxiren); //联系人
            holder.jinxing_order_item_lianxitel = (TextView) convertView
                    .findViewById(R.id.jinxing_order_item_lianxitel); //联系电话
            holder.jinxing_chakan_order_detail = (TextView) convertView
                    .findViewById(R.id.jinxing_chakan_order_detail); //查看详情
            convertView.setTag(holder);
        } else {
            // The cast is valid because every row this adapter inflates is tagged with its
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.jinxing_order_item_number.setText("订单编号："
                + list.get(position).order_number);
        holder.jinxing_order_item_qiang_time.setText("抢单时间："
                + list.get(position).posttime);
        holder.jinxing_order_item_leixing.setText(list.get(position).type);
        holder.jinxing_order_item_type.setText(list.get(position).statename);
        holder.jinxing_order_item_address.setText(list.get(position).address);
        holder.jinxing_order_item_lianxiren.setText("联系人："
                + list.get(position).name);
        // Combines killingtime, day in parentheses and starttime with no spaces, e.g. "k", "d" and
        // "s" make "k(d)s"; a null field shows as "null".
        holder.jinxing_order_item_time.setText(list.get(position).killingtime
                +"("+list.get(position).day+")"+list.get(position).starttime);
        holder.jinxing_order_item_lianxitel.setText("联系电话："
                + list.get(position).telephone);

        // A recycled row can show another position, so the index lives in the tag and the listener
        // is set again on each bind; a click always uses the index the row now holds.
        holder.jinxing_chakan_order_detail.setTag(position);
        holder.jinxing_chakan_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                Intent intent = new Intent();
                intent.setClass(context, OrderDetailActivity.class);
                // The key "type" carries statename, not the order's type field, together with the
                // order id under "id".
                intent.putExtra("type",list.get(p).statename);
                intent.putExtra("id",list.get(p).id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private  TextView jinxing_order_item_number; //编号
        private  TextView jinxing_order_item_qiang_time; //抢单时间
        private  TextView jinxing_order_item_leixing; //类型
        private  TextView jinxing_order_item_type; //状态
        private  TextView jinxing_order_item_time; //服务时间
        private  TextView jinxing_order_item_address; //服务地址
        private  TextView jinxing_order_item_lianxiren; //联系人
        private  TextView jinxing_order_item_lianxitel; //联系电话
        private  TextView jinxing_chakan_order_detail; //查看详情
    }
}
