/*
 * Shows patients as rows with the name, a summary line, an optional medical history line and an
 * optional record button. The summary line is built from sex, age or birth date, and location.
 * Which constructor is used decides whether the button appears. Row views are recycled through a
 * holder stored in the view's tag.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.ui.FragmentDoctorRecord;

import java.util.List;

public class PatientAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private int layoutId;
	private List<PatientBean> patients;
	/**
	 * Only the four-argument constructor sets this; the three-argument one leaves the record
	 * button hidden.
	 */
	private boolean showRecordButton = false;
	private int selectedIndex = 0;

	public PatientAdapter(Context context,List<PatientBean> patients, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.patients = patients;
	}
	
	public PatientAdapter(Context context,List<PatientBean> patients, int layoutId, boolean showRecordButton) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.patients = patients;
		this.showRecordButton = showRecordButton;
	}
	
	@Override
	public int getCount() {
		return patients.size();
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
		PatientViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(layoutId, null);
			holder = new PatientViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.btnRecord = (Button) convertView.findViewById(R.id.btn_record);
			holder.tvMsg1 = (TextView) convertView.findViewById(R.id.tv_msg1);
			holder.tvMsg2 = (TextView) convertView.findViewById(R.id.tv_msg2);
			convertView.setTag(holder);
		}else{
			holder = (PatientViewHolder)convertView.getTag();
		}
		
		PatientBean patient = patients.get(position);
		holder.tvName.setText(patient.getName());
		
		// Pieces are joined with single spaces and empty parts are skipped. Sex "M", age 30, city
		// "X" and no province or county give "M 30" plus the age suffix, then " X".
		StringBuilder sb = new StringBuilder();
		sb.append(patient.getSex());
		// A positive age wins over the birthday. With an age of 0 or less, the birthday is used if
		// present; otherwise neither appears.
		if(patient.getAge() > 0){
			sb.append(" ").append(patient.getAge()).append("岁");
		}else if(!EmptyUtils.isEmpty(patient.getBirthday())){
			sb.append(" ").append(patient.getBirthday()).append("生");
		}

		if (!EmptyUtils.isEmpty(patient.getProvinceName())) {
			sb.append(" ").append(patient.getProvinceName());
		}
		if (!EmptyUtils.isEmpty(patient.getCityName())) {
			sb.append(" ").append(patient.getCityName());
		}
		if (!EmptyUtils.isEmpty(patient.getCountyName())) {
			sb.append(" ").append(patient.getCountyName());
		}
		holder.tvMsg1.setText(sb.toString());
		// The history line is hidden when there is no summary, so recycled rows do not keep
		// another patient's text.
		if(!EmptyUtils.isEmpty(patient.getHisSummary())){
			holder.tvMsg2.setVisibility(View.VISIBLE);
			holder.tvMsg2.setText("病历:"+patient.getHisSummary());
		}else{
			holder.tvMsg2.setVisibility(View.GONE);
		}
		
		if(showRecordButton){
			holder.btnRecord.setVisibility(View.VISIBLE);

			// The button carries its row position, so one shared listener can tell which patient
			// was tapped. No listener is attached while the field below is null.
			holder.btnRecord.setTag(position);
			if(clickListener!=null)
				holder.btnRecord.setOnClickListener(clickListener);
			
		}else{
			holder.btnRecord.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class PatientViewHolder{
		public TextView tvName,tvMsg1,tvMsg2;
		public Button btnRecord;
	}
	
	//病历按钮的监听事件
	private FragmentDoctorRecord clickListener;
}
