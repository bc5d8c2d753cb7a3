/*
 * Builds the patient's personal center screen. onCreateView inflates the layout, sets the bar
 * title and keeps references to the list, name, title, hospital and photo views.
 * onActivityCreated, which the lifecycle calls after those views exist, fills a fixed menu of
 * SettingItemBean rows and binds it through SettingItemAdapter with a
 * PatientUserCenterItemClickListener. It then shows the stored name and picture through Universal
 * Image Loader.
 */
package com.eldaro.palmdoctor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.adapter.SettingItemAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.SettingItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FragmentPatientUserCenter extends FragmentBase implements View.OnClickListener{
	private View rootView;
	/**
	 * Backing list for the adapter; initItems refills it in place.
	 */
	ArrayList<SettingItemBean> items = new ArrayList<SettingItemBean>();
	private SettingItemAdapter adapter;
	private ListView listView;
	private TextView nameView;
	private TextView titleView;
	private TextView hospitalView;
	private ImageView photoView;
	private DisplayImageOptions options;

	/**
	 * Host activity; it is captured in onActivityCreated and stays null until then.
	 */
	FragmentActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_patient_user_center, container, false);
		((TextView) view.findViewById(R.id.tv_action_bar_title)).setText("个人中心");
		listView = (ListView) view.findViewById(R.id.lv_data);
		nameView = ((TextView) view.findViewById(R.id.tv_name));
		titleView = ((TextView) view.findViewById(R.id.tv_title));
		hospitalView = ((TextView) view.findViewById(R.id.tv_hospital));
		photoView = ((ImageView) view.findViewById(R.id.iv_photo));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();
		// initItems runs before the adapter is created, so the adapter starts with all twelve
		// rows.
		initItems();
		adapter = new SettingItemAdapter(appContext, items, R.layout.app_list_row_centeritem);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PatientUserCenterItemClickListener(this));

		// Loading, an empty URI and failure all show the doctor head picture. Images are cached in
		// memory and on disk, follow EXIF orientation, and decode as RGB_565 at 2 bytes per pixel
		// instead of 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.doctor_head_picture).showImageForEmptyUri(R.drawable.doctor_head_picture).showImageOnFail(R.drawable.doctor_head_picture)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The name and photo that the login saved.
		nameView.setText(SharedPrefs.getString("name"));
		// A null or empty userPic falls back to the doctor head picture through
		// showImageForEmptyUri.
		ImageLoader.getInstance().displayImage(SharedPrefs.getString("userPic"), photoView, options);
	}

	// Items with resource id 0 and an empty title act as separators in the list
	private void initItems() {
		// Clearing first lets a repeated onActivityCreated rebuild the rows without duplicating
		// them.
		items.clear();
		items.add(createItem(1, R.drawable.wddd_ico, "病历档案"));
		items.add(createItem(2, 0, ""));
		items.add(createItem(3, R.drawable.ddgl_ico, "我的订单"));
		items.add(createItem(4, R.drawable.zdgl_ico, "账单管理"));
		items.add(createItem(7, 0, ""));
		items.add(createItem(5, R.drawable.xxzlgl_ico, "信息资料管理"));
		items.add(createItem(6, R.drawable.grxxsz_ico, "个人信息设置"));
		items.add(createItem(7, 0, ""));
		items.add(createItem(10, R.drawable.tzrqsz_ico, "版本检测"));
		items.add(createItem(100, 0, ""));
		items.add(createItem(101, R.drawable.xxzlgl_ico, "退出登录"));
		items.add(createItem(102, 0, ""));
	}
	
	/**
	 * itemNo is separate from list position; for example, index 4 carries itemNo 7 while index 5
	 * carries itemNo 5.
	 */
	private SettingItemBean createItem(int itemNo, int resId, String title){
		SettingItemBean bean = new SettingItemBean();
		bean.setItemNo(itemNo);
		bean.setResId(resId);
		bean.setTitle(title);
		
		return bean;
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
}
