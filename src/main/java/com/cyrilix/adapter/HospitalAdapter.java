/*
 * Builds hospital rows from a list of beans. Each row shows the hospital photo loaded by the
 * shared image loader, with a default picture as fallback, and its name, address, introduction and
 * distance. When a fragment is given, it is attached as the click listener of every row's map
 * button, and the button's tag carries the row position. The fragment can then look up the
 * hospital in the list it shares with this adapter.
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

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.HospitalBean;
import com.eldaro.palmdoctor.ui.FragmentBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutRes;
	private List<HospitalBean> hospitals;
	private DisplayImageOptions imageOptions;
	/**
	 * The fragment is passed to setOnClickListener, so it must be a View.OnClickListener. It may
	 * be null.
	 */
	private FragmentBase clickListener;

	/**
	 * -1 means no row is chosen. This field is not read anywhere here.
	 */
	private int selectedPosition = -1;

	public HospitalAdapter(Context context, FragmentBase clickListener, List<HospitalBean> hospitals, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.hospitals = hospitals;
		this.clickListener = clickListener;
		// Every image state falls back to app_default_pic. Images are cached in memory and on disk
		// and decoded as RGB_565 to save memory.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.app_default_pic)				//设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.app_default_pic)			//设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.app_default_pic)				//设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)										//设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)											//设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)									//是否考虑JPEG图像EXIF参数(旋转，翻转)
			.bitmapConfig(Bitmap.Config.RGB_565)						//设置图片的解码类型
			.build();													//构建完成
	}

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so the click handler must index the shared hospital list by the
		// button's tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HospitalViewHolder holder = null;

		if (convertView == null) {
			// The layout must contain iv_photo, the four text views and btn_map.
			convertView = inflater.inflate(layoutRes, null);
			holder = new HospitalViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.mapButton = (Button) convertView.findViewById(R.id.btn_map);
			convertView.setTag(holder);
		} else {
			holder = (HospitalViewHolder) convertView.getTag();
		}

		HospitalBean hospital = (HospitalBean) hospitals.get(position);

		ImageLoader.getInstance().displayImage(hospital.getPhotoUrl(), holder.photo, imageOptions);
		holder.name.setText(hospital.getName());
		holder.address.setText(hospital.getAddress());
		holder.introduce.setText(hospital.getIntroduce());
		// Distance is shown exactly as the bean returns it, with no formatting here.
		holder.distance.setText(hospital.getDistance());
		
		// With no listener, the button gets neither a listener nor a position tag, so clicks on it
		// do nothing.
		if (clickListener != null) {
			holder.mapButton.setOnClickListener(clickListener);
			// The position is set again on each bind, so a recycled row always reports the index
			// it currently shows.
			holder.mapButton.setTag(position);
		}

		return convertView;
	}

	static class HospitalViewHolder {
		public ImageView photo;
		public TextView name;
		public TextView address;
		public TextView distance;
		public TextView introduce;
		public Button mapButton;
	}
}
