/*
 * Shows income records grouped by month. Each row shows the day, money in, money out and the type
 * name. The first row of each month also shows a header such as 2015年03月. The header test compares
 * a row's year-month prefix with the first index that has the same prefix, so the list must
 * already be grouped by month for each month to get exactly one header.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.IncomeBean;

import java.util.List;

public class IncomeAdapter extends BaseAdapter {
	/**
	 * Stored but not used by any method here.
	 */
	private Context context;
	private LayoutInflater inflater;
	private int layoutRes;
	private List<IncomeBean> incomes;

	public IncomeAdapter(Context context, List<IncomeBean> incomes, int layoutRes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.incomes = incomes;
	}

	@Override
	public int getCount() {
		return incomes.size();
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
		IncomeViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new IncomeViewHolder();
			// The section layout holds the month header and is shown or hidden per row.
			holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_section_name);
			holder.sectionName = (TextView) convertView.findViewById(R.id.tv_section_name);
			holder.day = (TextView) convertView.findViewById(R.id.tv_field1);
			holder.inCash = (TextView) convertView.findViewById(R.id.tv_field2);
			holder.outCash = (TextView) convertView.findViewById(R.id.tv_field3);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_field4);
			convertView.setTag(holder);
		} else {
			holder = (IncomeViewHolder) convertView.getTag();
		}

		IncomeBean income = (IncomeBean) incomes.get(position);

		// For example, if rows 0 to 2 share a month and row 3 starts a new one, indexOfMonth
		// returns 0 for rows 0 to 2 and 3 for row 3. Only rows 0 and 3 show a header.
		String monthName = getPayMonth(position);
		if (position == indexOfMonth(monthName)) {
			holder.sectionLayout.setVisibility(View.VISIBLE);
			// The pay date must have at least 10 characters in yyyy-MM-dd order. Characters 0 to 3
			// are the year, 5 to 6 the month and 8 to 9 the day. A shorter string throws
			// StringIndexOutOfBoundsException.
			holder.sectionName.setText(
					monthName.substring(0, 4) + "年" + monthName.substring(5, 7) + "月");
		} else {
			holder.sectionLayout.setVisibility(View.GONE);
		}
		
		holder.day.setText(income.getPayDate().substring(8, 10) + "日");
		holder.inCash.setText(String.valueOf(income.getInCash()));
		holder.outCash.setText(String.valueOf(income.getOutCash()));
		holder.typeName.setText(income.getTypeName());
		
		return convertView;
	}

	/**
	 * Returns the first seven characters of the pay date, the year-month key used for grouping.
	 */
	public String getPayMonth(int position) {
		return ((IncomeBean)incomes.get(position)).getPayDate().substring(0, 7);
	}

	/**
	 * Scans from the start every time, so binding n rows costs up to n² comparisons. Returns -1
	 * only when no row has this month.
	 */
	public int indexOfMonth(String monthName) {
		for(int i = 0; i < incomes.size(); i++) {
			if(monthName.equals(((IncomeBean)incomes.get(i)).getPayDate().substring(0, 7))) {
				return i;
			}
		}
		return -1;
	}

	static class IncomeViewHolder {
		public LinearLayout sectionLayout;
		public TextView sectionName;
		public TextView day;
		public TextView inCash;
		public TextView outCash;
		public TextView typeName;
	}
}
