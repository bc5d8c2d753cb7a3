/*
 * Binds DoctorBean entries to rows. Each row shows a chosen or unchosen mark from the bean's
 * selected flag, a photo loaded asynchronously through Universal Image Loader, the name, the
 * title, a hospital line and an introduction line. The display options are built once in the
 * constructor and shared by every photo request from this adapter. Rows reuse their views through
 * a holder stored as the row's tag.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {				
	private LayoutInflater inflater;					// 布局加载器

	private List<DoctorBean> doctors;					// 医生列表数据源

	private int itemLayout;								// 条目布局
	private int mode;							// 模式
	private int selectedPosition = -1;					// 被选择项位置
	private DisplayImageOptions imageOptions;
	
	
	/**
	 * 医生适配器
	 * 
	 * @param context				上下文
	 * @param doctors				医生列表数据源
	 * @param itemLayout            条目布局
	 * @param mode					模式
	 */
	public DoctorAdapter(Context context, List<DoctorBean> doctors, int itemLayout, int mode) {

		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.doctors = doctors;
		this.mode = mode;

		// The same default head picture covers three cases: while loading, when the URI is empty
		// and when loading fails. Images are cached in memory and on disk, and EXIF orientation is
		// applied. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.doctor_head_picture)
				.showImageForEmptyUri(R.drawable.doctor_head_picture)
				.showImageOnFail(R.drawable.doctor_head_picture)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
    // 条目总数
	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		DoctorViewHolder holder;
		DoctorBean doctor;

		if (convertView == null) {

			convertView = inflater.inflate(this.itemLayout, null);

			holder = new DoctorViewHolder();
			
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);			
			
			convertView.setTag(holder);

		} else {

			holder = (DoctorViewHolder) convertView.getTag();

		}

		// **** 读取 ****
		doctor = this.doctors.get(position);
		// ****

		if (doctor.getIsSelected()) {
			// Both branches set the mark, so a recycled row never shows the previous doctor's
			// selection.
			holder.checkIcon.setImageResource(R.drawable.choose);
		} else {
			holder.checkIcon.setImageResource(R.drawable.unchoose);
		}
		
		// The load runs asynchronously, and the placeholder from imageOptions stays visible until
		// the photo is ready or the load fails.
		ImageLoader.getInstance().displayImage(doctor.getManPhotoUrl(), holder.photo, imageOptions);
		holder.name.setText(doctor.getName());
		holder.title.setText(doctor.getTitleName());
		// Built as hospital, a space, then major/department. For example, hospital "City", major
		// "Surgery" and department "Ortho" give "City Surgery/Ortho". A null part is printed as
		// the text null, because that is how Java string concatenation treats null.
		holder.hospital.setText(doctor.getHospitalName() + " " + doctor.getMajorName()+"/"+doctor.getDepartmentName());
		// The introduction is prefixed with the label 擅长： so the row reads as the doctor's
		// specialties.
		holder.introduce.setText("擅长："+doctor.getIntroduce());

		return convertView;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	// View缓存(加速ListView加载)
	static class DoctorViewHolder {
		public ImageView checkIcon;
		public ImageView photo;
		public TextView name;
		public TextView title;
		public TextView hospital;
		public TextView introduce;
	}
}
