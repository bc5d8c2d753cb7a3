/*
 * Lists earlier search or input strings, one per row. The string itself is stored as the tag of
 * the row's delete area, so a click handler set elsewhere can read the text and remove that entry
 * from the list. New rows get their views found once and cached in a holder. The selected position
 * field is not used by getView.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutRes;
	private List<String> history;

	/**
	 * Starts at 0 and is never read here.
	 */
	private int selectedPosition = 0;

	public HistoryAdapter(Context context, List<String> history, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.history = history;
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so callers use the history list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;

		if (convertView == null) {
			// The layout must contain iv_history, tv_history, ll_delete and iv_delete. The two
			// icons are cached but never changed here.
			convertView = inflater.inflate(layoutRes, null);
			holder = new HistoryViewHolder();
			holder.historyIcon = (ImageView) convertView.findViewById(R.id.iv_history);
			holder.historyText = (TextView) convertView.findViewById(R.id.tv_history);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		String data = (String) history.get(position);
		
		holder.historyText.setText(data);
		// The tag is the text, not the position. If two entries hold equal text, a handler that
		// removes by value cannot tell them apart.
		holder.deleteLayout.setTag(data);

		return convertView;
	}

	static class HistoryViewHolder {
		public ImageView historyIcon;
		public TextView historyText;
		public LinearLayout deleteLayout;
		public ImageView deleteIcon;
	}
}
