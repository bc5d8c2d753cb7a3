/*
 * Shows a list of filter choices, such as age ranges or sort orders. Each row shows one choice's
 * display name and a choose or unchoose icon. The name is picked by the bean's data type, and the
 * icon follows the bean's own selected flag. The caller owns the list and marks choices by
 * changing the beans, then refreshing. The selected position is only stored; getView does not read
 * it.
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
import com.eldaro.palmdoctor.beans.ExtraDataBean;

import java.util.List;

public class ExtraDataAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutRes;
	private List<ExtraDataBean> extraData;

	/**
	 * Starts at 0, so the first row counts as selected until the caller sets another position.
	 */
	private int selectedPosition = 0;

	public ExtraDataAdapter(Context context, List<ExtraDataBean> extraData, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.extraData = extraData;
	}

	@Override
	public int getCount() {
		return extraData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ExtraDataViewHolder holder = null;

		if (convertView == null) {
			// The layout must contain tv_name and iv_selected.
			convertView = inflater.inflate(layoutRes, null);
			holder = new ExtraDataViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ExtraDataViewHolder) convertView.getTag();
		}

		ExtraDataBean data = (ExtraDataBean) extraData.get(position);
		// Only AgeRange and OrderBy set the name text. Any other type leaves the text view as it
		// was.
		switch (data.getDataType()) {
		case AgeRange:
			holder.name.setText(data.getAgeRange().getDisplayName());
			break;
		case OrderBy:
			holder.name.setText(data.getOrderBy().getDisplayName());
			break;
		default:
			break;
		}

		// Both branches set an icon, so a recycled row never keeps the previous row's mark.
		if (data.getIsSelected()) {
			holder.selectedIcon.setImageResource(R.drawable.choose);
		} else {
			holder.selectedIcon.setImageResource(R.drawable.unchoose);
		}

		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	static class ExtraDataViewHolder {
		public TextView name;
		public ImageView selectedIcon;
	}
}
