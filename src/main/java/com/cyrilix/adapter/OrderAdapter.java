/*
 * Renders each order as one line of text. The line joins the apply date, the receiving hospital's
 * name and a status text produced by ProjectUtils.getOrderStatusText from the order's status. Rows
 * are recycled through a holder that keeps the single text view.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.OrderBean;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    private List<OrderBean> items;

    public OrderAdapter(Context context, List<OrderBean> items, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new OrderViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // 赋值
        OrderBean item = items.get(position);
        // With apply date A, hospital H and status text S, the line reads "A  转入H(S)": two spaces
        // after the date, and the status in parentheses. String.format prints a null value as
        // "null".
        holder.nameView.setText(String.format("%s  转入%s(%s)", item.getApplyDate(), item.getResponseHospitalName(), ProjectUtils.getOrderStatusText(item.getStatus())));

        return convertView;
    }

    static class OrderViewHolder {
        public TextView nameView;
    }

}
