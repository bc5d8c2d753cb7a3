/*
 * Shows name and value pairs, one per row, such as profile fields. When the value is empty, the
 * placeholder "未填写" is shown instead. Child views are found once per new row and cached in a
 * holder stored as the row's tag.
 */
package com.cyrilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kingter.common.utils.StringUtils;
import com.cyrilix.app.AppContext;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.NameValueBean;

import java.util.List;

public class NameValueAdapter extends BaseAdapter {
	/**
	 * Stored but not used beyond creating the inflater.
	 */
	private AppContext appContext;
	private LayoutInflater inflater;
	private int layoutRes;
	private List<NameValueBean> items;

	public NameValueAdapter(AppContext appContext, List<NameValueBean> items, int layoutRes) {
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
		// Returns no item, so callers index the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NameValueViewHolder holder = null;
		
		// The bean is read before the row is inflated. A position outside the list throws before
		// any view work is done.
		NameValueBean item = (NameValueBean) items.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new NameValueViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (NameValueViewHolder) convertView.getTag();
		}

		holder.name.setText(item.getName());
		// The value is set in both branches, so a recycled row never keeps an earlier row's value.
		if (StringUtils.isEmpty(item.getValue())) {
			holder.value.setText("未填写");
		} else {
			holder.value.setText(item.getValue());
		}

		return convertView;
	}

	static class NameValueViewHolder {
		public TextView name;
		public TextView value;
	}
}
