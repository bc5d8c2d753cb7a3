/*
 * Shows CheckItemBean names in rows, with a checkbox icon whose image follows each bean's selected
 * flag. The showChecks switch is set in the constructor and can be changed with setShowChecks.
 * getView reads it on every bind to decide whether the icon is shown or removed from the layout.
 * Rows are reused through a holder stored as the row's tag.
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
import com.eldaro.palmdoctor.beans.CheckItemBean;

import java.util.List;

public class CheckItemAdapter extends BaseAdapter {				
	private LayoutInflater inflater;											// 布局加载器

	private List<CheckItemBean> items;											// 检查项目数据源

	private int itemLayout;														// 条目布局
	private boolean showChecks;													// 显示复选框
	
	/**
	 * 检查项适配器
	 * 
	 * @param context				上下文
	 * @param items					检查数据源
	 * @param itemLayout            条目布局
	 * @param showChecks            显示复选框
	 */
	public CheckItemAdapter(Context context, List<CheckItemBean> items, int itemLayout, boolean showChecks) {

		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.items = items;
		this.showChecks = showChecks;

	}
	
	/**
	 * Only changes the flag. Rows already on screen keep their old icon state until the list is
	 * told the data changed and binds them again.
	 */
	public void setShowChecks(boolean showChecks) {
		this.showChecks = showChecks;
	}
	
    // 条目总数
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
	
	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		CheckItemViewHolder holder;
		CheckItemBean item;

		if (convertView == null) {

			convertView = inflater.inflate(this.itemLayout, null);

			holder = new CheckItemViewHolder();
			
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(holder);

		} else {

			holder = (CheckItemViewHolder) convertView.getTag();

		}

		// **** 读取 ****
		item = this.items.get(position);
		// ****

		holder.name.setText(item.getName());

		// Visibility is set on every bind because a recycled row may have been bound while the
		// other mode was active.
		if (this.showChecks) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			if (item.getIsSelected()) {
				holder.checkIcon.setImageResource(R.drawable.choose);
			} else {
				holder.checkIcon.setImageResource(R.drawable.unchoose);
			}
		} else {
			// GONE takes the icon out of the layout entirely, so it holds no space, unlike
			// INVISIBLE.
			holder.checkIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	// View缓存(加速ListView加载)
	static class CheckItemViewHolder {
		public ImageView checkIcon;
		public TextView name;
	}
}
