/*
 * Shows a list of BasicDataBean entries as rows that each display one name. getView inflates the
 * given layout only when the list hands in no recycled row. It then caches the name TextView in a
 * holder stored as the row's tag, and on later calls reuses that holder before writing the current
 * item's name.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;

import java.util.List;

public class BasicDataAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    /**
     * Kept as the caller's list reference, so getCount and getView see later changes to it once
     * the list view is told to refresh.
     */
    private List<BasicDataBean> items;

    public BasicDataAdapter(Context context, List<BasicDataBean> items, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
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
        BasicDataViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new BasicDataViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            // Recycled rows come from the branch above, which attaches the holder as the row's
            // tag.
            holder = (BasicDataViewHolder) convertView.getTag();
        }

        // 赋值
        BasicDataBean item = items.get(position);
        // Set on every call, so a recycled row never keeps the name of the item it showed before.
        holder.nameView.setText(item.getName());

        return convertView;
    }

    static class BasicDataViewHolder {
        public TextView nameView;
    }

}
