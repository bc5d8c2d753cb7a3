/*
 * Lists BasicDataBean items by name, each with a chosen or unchosen icon taken from the bean's own
 * selected flag, and reuses rows through a holder stored as the row's tag. A selected index is
 * kept beside the list through a setter and a getter, while getView draws the icons from the beans
 * alone.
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
import com.eldaro.palmdoctor.beans.BasicDataBean;

import java.util.List;

public class BasicDataAdapter2 extends BaseAdapter {				
	private LayoutInflater inflater;			// 布局加载器
	private List<BasicDataBean> items;			// 基础数据列表
	private int itemLayout;						// 条目布局
	/**
	 * Starts at 0, so getSelectedIndex returns the first position until setSelectedIndex is
	 * called.
	 */
	private int selectedIndex = 0;				// 被选择项索引
	
	/**
	 * 基础数据适配器
	 * 
	 * @param context				上下文
	 * @param items					项目列表
	 * @param itemLayout			条目布局
	 */
	public BasicDataAdapter2(Context context, List<BasicDataBean> items, int itemLayout) {

		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.items = items;

	}
	
    // 条目总数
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

	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		BasicDataViewHolder holder;
		BasicDataBean item;

		if (convertView == null) {

			convertView = this.inflater.inflate(this.itemLayout, null);

			holder = new BasicDataViewHolder();
			
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			
			convertView.setTag(holder);

		} else {

			holder = (BasicDataViewHolder) convertView.getTag();

		}

		// **** 读取 ****
		item = this.items.get(position);
		// ****

		holder.name.setText(item.getName());
		
		// Both branches set an image, so a recycled row never keeps the icon of the item it showed
		// before.
		if (item.getIsSelected()) {
			holder.selectedIcon.setImageResource(R.drawable.choose);
		} else {
			holder.selectedIcon.setImageResource(R.drawable.unchoose);
		}

		return convertView;
	}
	
	/**
	 * Only stores the value; no row is redrawn by this call.
	 */
	public void setSelectedIndex(int index) {
		
		this.selectedIndex = index;
		
	}
	
	public int getSelectedIndex() {
		
		return this.selectedIndex;
		
	}

	// View缓存(加速ListView加载)
	static class BasicDataViewHolder {
		public TextView name;
		public ImageView selectedIcon;
	}
}
