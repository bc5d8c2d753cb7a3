/*
 * Binds a list of nursing records to list rows. Each row shows the record's type, time and text, a
 * grid of at most seven photo thumbnails, and either modify/delete buttons or a creator line,
 * depending on whether the record belongs to the signed-in account. Row views are recycled through
 * a view holder kept in the view's tag. The holder owns a nested photo grid adapter that is
 * created once per row view and refilled on every bind. The activity passed in is shared with that
 * grid adapter, and the grid's click listener receives both the holder and this adapter.
 */
package com.cyrilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.NursingRecordNewBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.ui.ActPatientInfo;

import java.util.ArrayList;
import java.util.List;

public class NursingRecordAdapter2 extends BaseAdapter {
	/**
	 * Kept so each view holder can hand the activity to its nested photo grid adapter.
	 */
	ActPatientInfo activity;

	private LayoutInflater inflater;
	private int layoutId;

	private List<NursingRecordNewBean> records;

	private boolean expandedFlag = false;

	public NursingRecordAdapter2(ActPatientInfo activity, List<NursingRecordNewBean> records, int layoutId) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.layoutId = layoutId;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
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
		NursingRecordViewHolder holder;
		if (convertView == null) {
			// A new row view gets a holder whose constructor already wires the photo grid. The
			// remaining child views are looked up here once and then reused through the tag.
			convertView = inflater.inflate(layoutId, null);
			holder = new NursingRecordViewHolder(convertView);
			holder.tvRecordType = (TextView) convertView.findViewById(R.id.tv_record_type);
			holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
			holder.tvRecordContent = (TextView) convertView.findViewById(R.id.tv_record_content);
			holder.tvModifyBtn = (TextView) convertView.findViewById(R.id.tv_modify_btn);
			holder.tvDeleteBtn = (TextView) convertView.findViewById(R.id.tv_delete_btn);
			holder.llModifyDelBtns = (LinearLayout) convertView.findViewById(R.id.ll_modify_del_btns);
			holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
			convertView.setTag(holder);
		} else {
			holder = (NursingRecordViewHolder) convertView.getTag();
		}

		NursingRecordNewBean nursingRecord = records.get(position);
		holder.tvRecordType.setText(nursingRecord.getRecordTypeName());
		holder.tvRecordTime.setText(nursingRecord.getRecordTime());
		if (!EmptyUtils.isEmpty(nursingRecord.getRecordContent())) {
			holder.tvRecordContent.setVisibility(View.VISIBLE);
			holder.tvRecordContent.setText(nursingRecord.getRecordContent());
			// A record flagged open shows its whole text, up to 10000 lines; otherwise the text is
			// cut to a single line.
			if (nursingRecord.getIsOpen()) {
				holder.tvRecordContent.setMaxLines(10000);
			} else {
				holder.tvRecordContent.setMaxLines(1);
			}
		} else {
			holder.tvRecordContent.setVisibility(View.GONE);
		}
		// Both buttons carry the row position, so a shared click handler can find which record to
		// modify or delete.
		holder.tvModifyBtn.setTag(position);
		holder.tvDeleteBtn.setTag(position);

		if (nursingRecord.getImgs() != null && nursingRecord.getImgs().size() > 0) {
			holder.gvPicture.setVisibility(View.VISIBLE);
			ArrayList<PhotoBean> photos = nursingRecord.getImgs();
			// The holder keeps the full photo list while the grid gets only the first seven. For a
			// record with 10 photos, the grid shows 7 and holder.photos still holds all 10.
			holder.setPhotos(nursingRecord.getImgs());
			ArrayList<PhotoBean> bs = new ArrayList<PhotoBean>();
			int i = 0;
			for (PhotoBean phbean : photos) {
				if (i < 7) {
					bs.add(phbean);
					i++;
				} else {
					break;
				}
			}
			holder.photoAdapter.setPhotos(bs);
		} else {
			// 为了更新后，图片没有了，也能随着更新，否则不会更新
			holder.photoAdapter.setPhotos(new ArrayList<PhotoBean>());
			holder.gvPicture.setVisibility(View.GONE);
		}
		long accountId = SharedPrefs.getLong("accountId");
		// Records created by the account stored under accountId in shared preferences get the
		// modify/delete buttons. Any other record hides them and shows who created it instead.
		if (nursingRecord.getAccountId() == accountId) {
			holder.llModifyDelBtns.setVisibility(View.VISIBLE);
			holder.tvDoctorName.setVisibility(View.GONE);
		} else {
			holder.llModifyDelBtns.setVisibility(View.GONE);
			holder.tvDoctorName.setVisibility(View.VISIBLE);
			String lable = "";
			// Account type 1 gets the doctor label character; every other value gets the patient
			// one.
			if (nursingRecord.getAccountType() == 1) {
				lable = "医";
			} else {
				lable = "患";
			}
			holder.tvDoctorName.setText(nursingRecord.getCreatePerson() + "创建" + "[" + lable + "]");
		}
		// Refreshes the nested grid so it redraws with the list just passed to it, including the
		// empty list for records without photos.
		holder.photoAdapter.notifyDataSetChanged();
		return convertView;
	}

	/**
	 * Non-static so its constructor can reach both the activity and the outer adapter.
	 */
	class NursingRecordViewHolder {
		public TextView tvRecordType, tvRecordTime, tvRecordContent, tvModifyBtn, tvDeleteBtn, tvDoctorName;
		public GridView gvPicture;
		public PictureGridAdapter photoAdapter;

		public LinearLayout llModifyDelBtns;
		public ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();

		public void setPhotos(ArrayList<PhotoBean> photos) {
			this.photos = photos;
		}

		/**
		 * Builds the photo grid once per row view, starting with an empty list that getView
		 * refills for each record. The click listener is given this holder and the outer adapter.
		 */
		public NursingRecordViewHolder(View convertView) {
			gvPicture = (GridView) convertView.findViewById(R.id.gv_picture);
			photoAdapter = new PictureGridAdapter(activity, new ArrayList<PhotoBean>(), R.layout.gridview_picture_record_sublist_item);
			gvPicture.setAdapter(photoAdapter);
			gvPicture.setOnItemClickListener(new PhotoGroupItemClickListener(this, NursingRecordAdapter2.this));
		}

	}

}
