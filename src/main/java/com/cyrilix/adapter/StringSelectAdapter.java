/*
 * A multi-select list of plain strings: each row shows its string, with a tick when that string is
 * in selectedItems. Selection state lives in that separate list rather than on each item. Callers
 * therefore change choices by adding or removing strings there and refreshing. Rows are recycled
 * through a holder that keeps the text and icon views.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

import java.util.List;

/**
 * 字符串选择适配器
 *
 */
public class StringSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    private List<String> items;
    /**
     * Matched by equals through contains, so equal strings in items share one selection state;
     * both lists are kept as the caller's references.
     */
    private List<String> selectedItems;

    public StringSelectAdapter(Context context, List<String> items, int layoutId, List<String> selectedItems) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        this.selectedItems = selectedItems;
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
        StringViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new StringViewHolder();
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }

        String item = items.get(position);
        holder.nameView.setText(item);

        // contains scans the selected list for each row drawn. For example, items ["a","b"] with
        // selected ["b"] tick only the second row.
        if (selectedItems.contains(item)) {
            holder.selectedIcon.setImageResource(R.drawable.choose);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.unchoose);
        }

        return convertView;
    }

    static class StringViewHolder {
        public TextView nameView;
        public ImageView selectedIcon;
    }
}
