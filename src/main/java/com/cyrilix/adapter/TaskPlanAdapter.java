/*
 * Shows tasks as three text lines. The first is a heading of type name and time, with an optional
 * suffix; the second is the content, followed by the doctor's remark when one is present; the
 * third gives the doctor's and patient's names. The filter status, fixed at construction, affects
 * only the heading. Rows are recycled through a holder that keeps the three text views.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.TaskPlanBean;

import java.util.List;

/**
 * 任务列表适配器
 */
public class TaskPlanAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    private List<TaskPlanBean> items;

    /**
     * Only the value "FINISHED" changes the output, by adding the score to question tasks.
     */
    private String filterStatus;

    public TaskPlanAdapter(Context context, List<TaskPlanBean> items, int layoutId, String filterStatus) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        this.filterStatus = filterStatus;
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
        TaskPlanViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new TaskPlanViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.accountView = (TextView) convertView.findViewById(R.id.tv_account_info);

            convertView.setTag(holder);
        } else {
            holder = (TaskPlanViewHolder) convertView.getTag();
        }

        // 赋值
        TaskPlanBean item = items.get(position);

        // The checks run in order: a finished-filter QUESTION task shows its score, a VISIT task
        // with hasSubmitRecord 1 gets a submitted-result note, and all other tasks get type name
        // and time only. With filter FINISHED, type QUESTION and score 80, the heading ends
        // "(80分)". A VISIT task under the same filter still reaches the second branch.
        if ("FINISHED".equals(filterStatus) && "QUESTION".equals(item.getTaskType())) {
            holder.typeView.setText(String.format("%s   %s   (%s分)", item.getTaskTypeName(), item.getTaskTime(), item.getScore()));
        } else if ("VISIT".equals(item.getTaskType()) && item.getHasSubmitRecord() == 1) {
            holder.typeView.setText(String.format("%s   %s   (已提交检查结果)", item.getTaskTypeName(), item.getTaskTime()));
        } else {
            holder.typeView.setText(String.format("%s   %s", item.getTaskTypeName(), item.getTaskTime()));
        }

        // An empty remind message shows the content alone; otherwise the message follows on a new
        // line after the label 医嘱.
        if (EmptyUtils.isEmpty(item.getRemindMsg())) {
            holder.contentView.setText(item.getContent());
        } else{
            holder.contentView.setText(String.format("%s\n医嘱：%s", item.getContent(), item.getRemindMsg()));
        }

        // String.format prints a missing name as "null".
        holder.accountView.setText(String.format("医师：%s     患者：%s", item.getDoctorName(), item.getPatientName()));

        return convertView;
    }

    static class TaskPlanViewHolder {
        public TextView typeView;
        public TextView contentView;
        public TextView accountView;
    }

}
