/*
 * Shows a settings list that mixes two kinds of rows. An item with an empty title becomes a plain
 * separator row. Any other item becomes a row with an optional icon, a title and a value.
 * getItemViewType and getViewTypeCount tell the list view about the two kinds, so it only hands
 * getView a recycled view of the matching kind. Because of this, a recycled titled row always
 * carries a holder, and a separator never needs one.
 */
package com.cyrilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingter.common.utils.StringUtils;
import com.cyrilix.app.AppContext;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.SettingItemBean;

import java.util.List;

public class SettingItemAdapter extends BaseAdapter {
	/**
	 * Stored but not used beyond creating the inflater.
	 */
	private AppContext appContext;
	private LayoutInflater inflater;
	private int layoutRes;
	private List<SettingItemBean> items;

	public SettingItemAdapter(AppContext appContext, List<SettingItemBean> items, int layoutRes) {
		this.appContext = appContext;
		this.inflater = LayoutInflater.from(appContext);
		this.layoutRes = layoutRes;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so callers read beans from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		SettingItemBean item = (SettingItemBean) items.get(position);
		// Type 0 is a separator and type 1 is a titled row. This test must match the checks in
		// getView, or a recycled view of the wrong kind could arrive with a null holder.
		if (StringUtils.isEmpty(item.getTitle())) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of values getItemViewType can return, which is 0 or 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingItemViewHolder holder = null;
		
		SettingItemBean item = (SettingItemBean) items.get(position);
		
		if (convertView == null) {
			if (StringUtils.isEmpty(item.getTitle())) {
				// Separators always use the fixed app_list_row_separator layout, whatever
				// layoutRes was given.
				convertView = inflater.inflate(R.layout.app_list_row_separator, null);
			} else {
				convertView = inflater.inflate(layoutRes, null);
				holder = new SettingItemViewHolder();
				holder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_inf_thumb_img);
				holder.title = (TextView) convertView.findViewById(R.id.tv_inf_title);
				holder.value = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			}
		} else {
			// For a recycled separator the tag is null, so holder stays null. The early return
			// below keeps it from being used.
			holder = (SettingItemViewHolder) convertView.getTag();
		}

		// Separators have nothing to fill in and are returned as they are.
		if (StringUtils.isEmpty(item.getTitle()))
			return convertView;
		
		holder.title.setText(item.getTitle());
		// A resource id of 0 means there is no icon, and the image view is hidden. Otherwise it is
		// shown again, because a recycled row may have hidden it earlier.
		if (item.getResId() == 0) {
			holder.thumbImage.setVisibility(View.GONE);
		} else {
			holder.thumbImage.setVisibility(View.VISIBLE);
			holder.thumbImage.setImageResource(item.getResId());
		}
		holder.value.setText(item.getValue());

		return convertView;
	}

	static class SettingItemViewHolder {
		public TextView title;
		public TextView value;
		public ImageView thumbImage;
	}
}
