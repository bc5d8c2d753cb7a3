/*
 * Lists message templates by their remind title, with an optional selection icon on each row. The
 * icon is hidden for an item whose type id is "-1", and for every row when hideSelection is set.
 * Otherwise the icon is shown, and its choose or unchoose drawable follows the bean's selected
 * flag. Row views are recycled through a holder that keeps the title and icon views.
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
import com.eldaro.palmdoctor.beans.ModelMessageBean;

import java.util.List;

public class ModelMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    /**
     * Fixed at construction; when true, no row shows the selection icon, whatever each item's type
     * or flag.
     */
    private boolean hideSelection;
    private List<ModelMessageBean> items;

    public ModelMessageAdapter(Context context, List<ModelMessageBean> items, int layoutId, boolean hideSelection) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        this.hideSelection = hideSelection;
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
        ModelMessageViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new ModelMessageViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {
            holder = (ModelMessageViewHolder) convertView.getTag();
        }

        ModelMessageBean item = items.get(position);

        // 赋值
        holder.nameView.setText(item.getRemindTitle());

        // Comparing from the literal side means a null type id does not throw and falls through to
        // the visible branch. An item with type id "-1" stays hidden even when hideSelection is
        // false.
        if ("-1".equals(item.getTypeId()) || hideSelection) {
            holder.selectedIcon.setVisibility(View.GONE);
        } else {
            // Reset to VISIBLE explicitly because a recycled row may have been hidden for the item
            // it showed before.
            holder.selectedIcon.setVisibility(View.VISIBLE);

            if (item.getIsSelected()) {
                holder.selectedIcon.setImageResource(R.drawable.choose);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.unchoose);
            }
        }

        return convertView;
    }

    static class ModelMessageViewHolder {
        public TextView nameView;
        public ImageView selectedIcon;

    }
}
