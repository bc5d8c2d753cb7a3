/*
 * Presents an Android Menu as list rows, showing each item's icon and title in menu order. getItem
 * returns the MenuItem and the position serves as the id, so a click handler can fetch the tapped
 * item straight from the adapter.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

public class MenuAdapter extends BaseAdapter {				
	private LayoutInflater inflater;					// 布局加载器
	private Menu menu;									// 菜单数据源
	private int itemLayout;								// 条目布局

	/**
	 * 菜单适配器
	 * 
	 * @param context				上下文
	 * @param menu					菜单数据源
	 * @param itemLayout            条目布局
	 */
	public MenuAdapter(Context context, Menu menu, int itemLayout) {

		this.inflater = LayoutInflater.from(context);
		this.menu = menu;
		this.itemLayout = itemLayout;

	}
	
    // 条目总数
	@Override
	public int getCount() {
		return this.menu.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions map directly to menu indexes, so the position must lie in 0 to getCount()-1.
		return menu.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the menu's items change.
		return position;
	}

	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		MenuViewHolder holder;
		MenuItem item;

		if (convertView == null) {

			convertView = inflater.inflate(this.itemLayout, null);

			holder = new MenuViewHolder();
			
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			
			convertView.setTag(holder);

		} else {

			holder = (MenuViewHolder) convertView.getTag();

		}

		// **** 读取 ****
		item = this.menu.getItem(position);
		// ****

		holder.icon.setImageDrawable(item.getIcon());
		// The title is a CharSequence, so styled titles keep their formatting.
		holder.title.setText(item.getTitle());

		return convertView;
	}

	// View缓存(加速ListView加载)
	static class MenuViewHolder {
		public TextView title;
		public ImageView icon;
	}
}
