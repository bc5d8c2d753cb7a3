/*
 * Builds selectable doctor rows from a list of beans. Each row shows a choose or unchoose icon
 * taken from the bean's own selected flag, the photo loaded through the shared image loader, the
 * price (hidden when there is none) and the title, hospital and specialty text. The detail button
 * is tagged with the row position so a click handler set elsewhere can find the doctor in the
 * list. Child views are found once per new row and cached in a holder stored as the row's tag.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The layout must contain iv_selected, iv_photo, the five text views and btn_detail, because
 * getView casts each lookup without checking it.
 */
public class DoctorListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutRes;
	private List<DoctorBean> doctors;
	private DisplayImageOptions imageOptions;
	private int displayMode;

	private int selectedPosition = -1;

	public DoctorListAdapter(Context context, List<DoctorBean> doctors, int layoutRes, int displayMode) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.doctors = doctors;
		this.displayMode = displayMode;
		// The loading, empty-URI and failure states all show the bundled head picture, and bitmaps
		// are cached in memory and on disk.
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
		// Returns no item, so callers must read beans from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorListViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new DoctorListViewHolder();
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.detailButton = (Button) convertView.findViewById(R.id.btn_detail);
			convertView.setTag(holder);
		} else {
			holder = (DoctorListViewHolder) convertView.getTag();
		}

		DoctorBean doctor = (DoctorBean) doctors.get(position);

		// Selection is read from the bean, not from selectedPosition, so toggling a doctor means
		// changing the bean's flag and refreshing the list.
		if (doctor.getIsSelected()) {
			holder.selectedIcon.setImageResource(R.drawable.choose);
		} else {
			holder.selectedIcon.setImageResource(R.drawable.unchoose);
		}
		ImageLoader.getInstance().displayImage(doctor.getManPhotoUrl(), holder.photo, imageOptions);
		holder.name.setText(doctor.getName());
		// An empty price and "0" both hide the price and clear the bean's price and unit as a side
		// effect. Price "80" with unit "/次" shows as "￥80/次".
		if (EmptyUtils.isEmpty(doctor.getPrice()) || "0".equals(doctor.getPrice())) {
			doctor.setPrice("");
			doctor.setUnit("");
			holder.price.setVisibility(View.GONE);
		} else {
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(String.format("￥%s%s", doctor.getPrice(), doctor.getUnit()));
		}
		holder.title.setText(doctor.getTitleName());
		holder.hospital.setText(doctor.getHospitalName() + " " + doctor.getMajorName() + "/" + doctor.getDepartmentName());
		holder.introduce.setText("擅长：" + doctor.getIntroduce());

		// The tag is the current position and is reset every time a recycled row is bound, so a
		// click always maps to the row it currently shows.
		holder.detailButton.setTag(position);

		return convertView;
	}

	static class DoctorListViewHolder {
		public ImageView selectedIcon;
		public ImageView photo;
		public TextView name;
		public TextView price;
		public TextView title;
		public TextView hospital;
		public TextView introduce;
		public Button detailButton;
	}
}
