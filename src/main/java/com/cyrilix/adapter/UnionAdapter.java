/*
 * Lists groups, each row with an icon chosen by type, a title, a member count and an unread badge.
 * A status of 0 adds a coloured pending marker to the title through HTML, and any other status
 * shows the plain name. Rows are recycled through a holder that keeps the icon, two text views and
 * the badge.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.widget.BadgeView;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.UnionBean;

import java.util.List;

public class UnionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutId;
    private List<UnionBean> items;

    public UnionAdapter(Context context, List<UnionBean> items, int layoutId) {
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
        UnionViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new UnionViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.badgeView = (BadgeView) convertView.findViewById(R.id.badgeView);

            convertView.setTag(holder);
        } else {
            holder = (UnionViewHolder) convertView.getTag();
        }

        // 赋值
        UnionBean item = items.get(position);

        // Type 0 gets one drawable and any other type gets the other; both branches set an image,
        // so recycled rows stay correct.
        if(item.getType() == 0){
            holder.photoView.setImageResource(R.drawable.yydyy);
        }else{
            holder.photoView.setImageResource(R.drawable.ylt_ico);
        }



        // For status 0 the name and a coloured pending label are joined as HTML, which
        // Html.fromHtml turns into styled text; other statuses set the plain name.
        if(item.getStatus() == 0){
            String msg = item.getName() + "<font color='#FFA500'>(待加入)</font>";
            holder.titleView.setText(Html.fromHtml(msg));
        }else{
            holder.titleView.setText(item.getName());
        }
        // %d needs an integer member count; 5 members give "5名群成员". A floating-point value would
        // throw IllegalFormatConversionException.
        holder.contentView.setText(String.format("%d名群成员", item.getMembers()));
        // Set on every row, so a recycled row never shows the unread count of the group it held
        // before.
        holder.badgeView.setMsgNum(item.getNewMsgNum());

        return convertView;
    }

    static class UnionViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView photoView;
        public BadgeView badgeView;
    }

}
