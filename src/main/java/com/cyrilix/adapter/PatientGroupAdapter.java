/*
 * Lists patient groups with optional section headers, followed by each group's name and patient
 * count. The item's type decides whether a spacer and a header strip appear above the row. Types 0
 * and 2 show the header with a fixed label, and any other type hides both. The constructor reads
 * the account id from SharedPrefs once. Rows are recycled through a holder that keeps all five
 * views.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;

import java.util.List;

public class PatientGroupAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    private List<MyPatientGroupBean> items;
    /**
     * Read from SharedPrefs once in the constructor, so this adapter instance never sees a later
     * change to the stored value.
     */
    private long accountId;

    private Context context;

    public PatientGroupAdapter(Context context, List<MyPatientGroupBean> items, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        this.context = context;
        this.accountId = SharedPrefs.getLong("accountId");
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
        PatientGroupViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new PatientGroupViewHolder();
            holder.spacerView = (TextView) convertView.findViewById(R.id.tv_blank);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_type);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);

            convertView.setTag(holder);
        } else {
            holder = (PatientGroupViewHolder) convertView.getTag();
        }

        // 赋值
        MyPatientGroupBean item = items.get(position);

        // Every branch sets both visibilities because a recycled row may carry the header state of
        // the item it showed before. For example, a type 1 row that reuses a view from a type 0
        // row falls to the default case, which hides the spacer and the header.
        switch (item.getType()) {
            case 0:
                holder.spacerView.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.typeView.setText("系统分组");
                break;
            case 2:
                holder.spacerView.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.typeView.setText("自定义分组");
                break;
            default:
                holder.spacerView.setVisibility(View.GONE);
                holder.typeLayout.setVisibility(View.GONE);
                break;
        }

        holder.nameView.setText(item.getTagName());

        // Wraps the count in parentheses: a patient count of 12 is shown as "(12)".
        String count = "(" + String.valueOf(item.getPatientCount()) + ")";
        holder.countView.setText(count);

        return convertView;
    }

    static class PatientGroupViewHolder {
        public LinearLayout typeLayout;
        public TextView spacerView;
        public TextView typeView;
        public TextView countView;
        public TextView nameView;
    }
}
