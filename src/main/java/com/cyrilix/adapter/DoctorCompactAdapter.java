/*
 * Turns a list of doctor beans into list rows, inflating the caller's layout only for new rows and
 * caching its child views in a holder kept as the row's tag. getView loads the photo through the
 * shared image loader, hides the price when there is none and fills in the title, hospital and
 * specialty text. The selected position is only stored and read back; getView never uses it.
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

import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The layout must contain iv_photo, tv_name, tv_price, tv_title, tv_hospital and tv_introduce,
 * because getView casts each lookup without checking it.
 */
public class DoctorCompactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutRes;
	private List<DoctorBean> doctors;
	private DisplayImageOptions imageOptions;
	private int displayMode;

	/**
	 * -1 means no row is chosen yet.
	 */
	private int selectedPosition = -1;

	public DoctorCompactAdapter(Context context, List<DoctorBean> doctors, int layoutRes, int displayMode) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.doctors = doctors;
		this.displayMode = displayMode;
		// The loading, empty-URI and failure states all show the same bundled head picture.
		// RGB_565 uses half the memory per pixel of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.doctor_head_picture)			//设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.doctor_head_picture)		//设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.doctor_head_picture)			//设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)										//设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)											//设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)									//是否考虑JPEG图像EXIF参数(旋转，翻转)
			.bitmapConfig(Bitmap.Config.RGB_565)						//设置图片的解码类型
			.build();													//构建完成
	}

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorCompactViewHolder holder = null;

		// Layout inflation and findViewById run only for new rows. Recycled rows take their holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new DoctorCompactViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			convertView.setTag(holder);
		} else {
			holder = (DoctorCompactViewHolder) convertView.getTag();
		}

		DoctorBean doctor = (DoctorBean) doctors.get(position);

		ImageLoader.getInstance().displayImage(doctor.getManPhotoUrl(), holder.photo, imageOptions);
		holder.name.setText(doctor.getName());
		// An empty price and the string "0" both count as no price. The bean's price and unit are
		// overwritten with empty strings, so later reads of this bean see them empty. Otherwise
		// price "50" with unit "/次" shows as "￥50/次".
		if (EmptyUtils.isEmpty(doctor.getPrice()) || "0".equals(doctor.getPrice())) {
			doctor.setPrice("");
			doctor.setUnit("");
			holder.price.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because a recycled row may still be hidden from
			// an earlier doctor without a price.
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(String.format("￥%s%s", doctor.getPrice(), doctor.getUnit()));
		}
		holder.title.setText(doctor.getTitleName());
		// Built as hospital, a space, then major/department. A null part shows up as the text
		// "null".
		holder.hospital.setText(doctor.getHospitalName() + " " + doctor.getMajorName() + "/" + doctor.getDepartmentName());
		holder.introduce.setText("擅长：" + doctor.getIntroduce());

		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	static class DoctorCompactViewHolder {
		public ImageView photo;
		public TextView name;
		public TextView price;
		public TextView title;
		public TextView hospital;
		public TextView introduce;
	}
}
