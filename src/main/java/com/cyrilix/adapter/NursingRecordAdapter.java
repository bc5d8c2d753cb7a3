/*
 * Shows nursing records as rows of creation date, record text and doctor name, each copied from
 * the bean without changes. New rows are inflated from the caller's layout and their three text
 * views are cached in a holder kept as the row's tag. Recycled rows reuse that holder. The
 * showDoctor flag is stored in the constructor but getView does not read it, so the doctor line is
 * always filled.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.NursingRecordBean;

import java.util.List;

/**
 * Nursing record rows: the creation date, the record and the name of the doctor who wrote it.
 */
public class NursingRecordAdapter extends BaseAdapter {
	/**
	 * Created from the caller's context and used only to inflate new rows.
	 */
	private LayoutInflater inflater;
	private int layoutRes;
	private List<NursingRecordBean> records;
	private boolean showDoctor;

	public NursingRecordAdapter(Context context, List<NursingRecordBean> records, int layoutRes, boolean showDoctor) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		// The list is kept by reference, so the adapter reads whatever the list holds at the time
		// of each call.
		this.records = records;
		this.showDoctor = showDoctor;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so callers read records from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NursingRecordViewHolder holder = null;

		if (convertView == null) {
			// The layout must contain tv_time, tv_record and tv_doctor, because each lookup is
			// cast without checking.
			convertView = inflater.inflate(layoutRes, null);
			holder = new NursingRecordViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.record = (TextView) convertView.findViewById(R.id.tv_record);
			holder.doctor = (TextView) convertView.findViewById(R.id.tv_doctor);
			convertView.setTag(holder);
		} else {
			holder = (NursingRecordViewHolder) convertView.getTag();
		}

		NursingRecordBean nursingRecord = (NursingRecordBean) records.get(position);
		// The date is shown exactly as the bean holds it. No formatting is done here.
		holder.time.setText(nursingRecord.getCreateDate());
		holder.record.setText(nursingRecord.getRecord());
		holder.doctor.setText(nursingRecord.getDoctorName());

		return convertView;
	}

	static class NursingRecordViewHolder {
		public TextView time;
		public TextView record;
		public TextView doctor;
	}
	
}
