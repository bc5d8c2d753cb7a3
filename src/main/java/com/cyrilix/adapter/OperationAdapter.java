/*
 * Lists operations grouped by day. The first row of each date shows a date header, and every row
 * shows its number within that day, its time and patient info, the operation name, its place and
 * the operating doctor. Grouping relies on operations with the same date being adjacent in the
 * list.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.OperationBean;

import java.util.List;

public class OperationAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private int layoutId;
	
	private List<OperationBean> operations;
	
	public OperationAdapter(Context context,List<OperationBean> operations, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.operations = operations;
	}
	
	@Override
	public int getCount() {
		return operations.size();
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
		OperationViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(layoutId, null);
			holder = new OperationViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvSequence = (TextView) convertView.findViewById(R.id.tv_sequence);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvOperationName = (TextView) convertView.findViewById(R.id.tv_operation_name);
			holder.tvOperationAddress = (TextView) convertView.findViewById(R.id.tv_operation_address);
			holder.tvOperationPerson = (TextView) convertView.findViewById(R.id.tv_operation_person);
			convertView.setTag(holder);
		}else{
			holder = (OperationViewHolder)convertView.getTag();
		}
		
		OperationBean operation = operations.get(position);
		// The header and the sequence number both come from the first index holding this row's
		// date. For dates [A, A, B], row 1 finds index 0 and shows number 2 without a header,
		// while row 2 finds index 2 and shows a header with number 1.
		String date = getDate(position);
		int index = indexOfDate(date);
		if(position == index){
			holder.tvDate.setVisibility(View.VISIBLE);
			holder.tvDate.setText(date);
		}else{
			holder.tvDate.setVisibility(View.GONE);
		}
		holder.tvSequence.setText(String.valueOf(position - index + 1));
		// Characters 11 to 15 of the operation date-time are shown as the time, so the string must
		// be at least 16 characters long.
		holder.tvTime.setText(operation.getOpDateTime().substring(11, 16) + " " + operation.getPatientInfo());
		holder.tvOperationName.setText(operation.getOpName());
		holder.tvOperationAddress.setText("地点：" + operation.getOpAddress());
		
		holder.tvOperationPerson.setText("术者："+operation.getResponseDoctorName());
		
		return convertView;
	}
	
	/**
	 * Takes the first ten characters of the row's date-time as its date key.
	 */
	public String getDate(int position){
		OperationBean operation = operations.get(position);
		String dateTime = operation.getOpDateTime();
		return dateTime.substring(0, 10);
	}
	
	/**
	 * Scans linearly for the first operation whose date key equals the given one. It returns -1
	 * only when no row matches, which cannot happen for a key read from the list itself.
	 */
	public int indexOfDate(String date){
		for(int i = 0; i < operations.size(); i++){
			if(date.equals(operations.get(i).getOpDateTime().substring(0, 10))){
				return i;
			}
		}
		return -1;
	}
	
	static class OperationViewHolder{
		public TextView tvDate, tvSequence, tvTime, tvOperationName, tvOperationAddress, tvOperationPerson;
	}
}
