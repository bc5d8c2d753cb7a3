/*
 * Lists patients with a name, an info line, a mode-dependent right-hand icon and an optional
 * record button. The mode is fixed at construction. Modes 3 and 4 show a selection icon with the
 * item's tick state, and any other mode shows an arrow. When editMode is on, each row also shows a
 * record button tagged with its position, wired to deleteListener if one is set. Rows are recycled
 * through a holder that keeps six views.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.ui.FragmentDoctorRecord;

import java.util.List;

public class PatientSimpleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    /**
     * While false, every row's record button is hidden.
     */
    private boolean editMode = false;
    private int actionMode = 0;
    private List<PatientSimpleBean> items;
    /**
     * The values 3 and 4 switch rows to the selection icon; any other value shows the arrow
     * instead.
     */
    private int mode;

    /**
     * Used as the click listener for record buttons in edit mode; while it is null, getView sets
     * no listener on the buttons.
     */
    private FragmentDoctorRecord deleteListener;

    public PatientSimpleAdapter(Context context, List<PatientSimpleBean> items, int layoutId, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        this.mode = mode;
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
        PatientViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new PatientViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.recordButton = (Button) convertView.findViewById(R.id.btn_record);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_msg1);
            holder.noteView = (TextView) convertView.findViewById(R.id.tv_msg2);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);

            convertView.setTag(holder);
        } else {
            holder = (PatientViewHolder) convertView.getTag();
        }

        // 赋值
        PatientSimpleBean item = items.get(position);

        // Both branches set the visibility of both icons, so a recycled row always matches the
        // current mode.
        switch (mode) {
            case 3:
            case 4:
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.GONE);
                if (item.getIsSelected()) {
                    holder.selectedIcon.setImageResource(R.drawable.choose);
                } else {
                    holder.selectedIcon.setImageResource(R.drawable.unchoose);
                }
                break;
            default:
                holder.selectedIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                break;
        }

        holder.nameView.setText(item.getName());

        // Sex is appended first, unconditionally. Then comes age with the suffix 岁, or the
        // birthday with the suffix 生 if age is empty, followed by city and county. Each later part
        // is joined by a single space and skipped when empty. For example, sex M, empty age,
        // birthday B, city C and empty county give "M B生 C".
        StringBuilder msg = new StringBuilder();
        msg.append(item.getSex());
        if (EmptyUtils.isEmpty(item.getAge())) {
            if ( !EmptyUtils.isEmpty(item.getBirthday())) {
                msg.append(" ").append( item.getBirthday()).append("生");
            }
        } else {
            msg.append(" ").append( item.getAge()).append("岁");
        }
        if ( !EmptyUtils.isEmpty(item.getCityName())) {
            msg.append(" ").append(item.getCityName());
        }
        if ( ! EmptyUtils.isEmpty(item.getCountyName())) {
            msg.append(" ").append(item.getCountyName());
        }

        holder.infoView.setText(msg.toString());

        // The second message line is hidden for every row and never filled here.
        holder.noteView.setVisibility(View.GONE);

        if (editMode) {
            holder.recordButton.setVisibility(View.VISIBLE);
            // The button carries its row's position, which is an index into items, so a listener
            // shared by all rows can tell which row was tapped.
            holder.recordButton.setTag(position);

            if (deleteListener != null) {
                holder.recordButton.setOnClickListener(deleteListener);
            }
        } else {
            holder.recordButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class PatientViewHolder {
        public TextView nameView;
        public Button recordButton;
        public TextView infoView;
        public TextView noteView;
        public ImageView selectedIcon;
        public ImageView arrowIcon;
    }
}
