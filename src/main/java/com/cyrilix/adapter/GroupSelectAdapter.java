/*
 * Lists patient groups, each row with a name and a tick icon for choosing groups. Rows are
 * recycled through a holder that keeps the name and icon views. On each call getView writes the
 * group's tag name and picks the choose or unchoose drawable from the bean's own selected flag.
 * Changing which groups look chosen therefore means changing the beans' flags and refreshing the
 * adapter.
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
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;

import java.util.List;

public class GroupSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    private List<MyPatientGroupBean> items;

    // 当前选中项
    private int selectedPosition = 0;

    public GroupSelectAdapter(Context context, List<MyPatientGroupBean> items, int layoutId) {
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
        GroupSelectViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new GroupSelectViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);
        } else {
            holder = (GroupSelectViewHolder) convertView.getTag();
        }

        // 赋值
        MyPatientGroupBean item = items.get(position);

        holder.nameView.setText(item.getTagName());

        // Both branches set an image, so a recycled row never shows the tick state of the item it
        // held before.
        if (item.getIsSelected()) {
            holder.selectedIcon.setImageResource(R.drawable.choose);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.unchoose);
        }

        return convertView;
    }

    /**
     * Stores the value as given, with no bounds check against the list size and no refresh of the
     * list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class GroupSelectViewHolder {
        public TextView nameView;
        public ImageView selectedIcon;
    }
}
