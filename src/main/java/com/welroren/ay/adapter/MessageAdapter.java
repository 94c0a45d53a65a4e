package com.welroren.ay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetMessage;

import java.util.List;

/**
 * One row per message, showing its content. The adapter holds the caller's list itself, so changes
 * to that list show after notifyDataSetChanged.
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<GetMessage.Message> list;

    public MessageAdapter(Context context, List<GetMessage.Message> list) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.message_list_item, null);
            // Only newly inflated rows are scaled; a recycled row was scaled when it was first
            // made.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);
            holder = new ViewHolder();
            holder.message_item_content = (TextView) convertView
                    .findViewById(R.id.message_item_content); //内容
            convertView.setTag(holder);
        } else {
            // The tag holds the holder stored when this row was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.message_item_content.setText(list.get(position).content);
        return convertView;
    }

    private class ViewHolder {
        private  TextView message_item_content; //内容
    }
}
