/*
 * Shows the doctor's personal center: a card with name, title, hospital and photo above a settings
 * menu list. onActivityCreated builds the fixed menu, sets the image options, calls loadDoctorInfo
 * and registers refreshReceiver. loadDoctorInfo runs DoctorBaseInfoTask2 on a background thread
 * with the shared handler. handleMessage fills the card from the reply and copies several doctor
 * fields into SharedPrefs. The receiver stays registered from onActivityCreated until onDestroy.
 */
package com.eldaro.palmdoctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.adapter.SettingItemAdapter;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.GetDoctorBaseInfoResp;
import com.eldaro.palmdoctor.beans.SettingItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 应用程序个人账户
 */
public class FragmentDoctorUserCenter extends FragmentBase implements View.OnClickListener {

	private View rootView;
	/**
	 * Set in onActivityCreated; onDestroy unregisters the receiver only when this is non-null.
	 */
	FragmentActivity activity;
	private ListView menuList;
	private SettingItemAdapter menuAdapter;
	/**
	 * Filled by initMenuItems and shared with menuAdapter; initMenuItems only appends, and this
	 * initializer starts the list empty.
	 */
	ArrayList<SettingItemBean> menuItems = new ArrayList<SettingItemBean>();
	private TextView nameView;
	private TextView titleView;
	private TextView hospitalView;
	private ImageView photoView;
	private DisplayImageOptions photoOptions;
	/**
	 * The last doctor received from the server, or null until the first reply; onHiddenChanged
	 * reloads while it is missing or has no name.
	 */
	private DoctorBean doctor;
	/** An edit of the basic info or the head photo reloads the card. */
	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadDoctorInfo();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_doctor_user_center, container, false);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.tv_action_bar_title);
		titleTextView.setText("个人中心");

		menuList = (ListView) view.findViewById(R.id.lv_data);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		hospitalView = (TextView) view.findViewById(R.id.tv_hospital);
		photoView = (ImageView) view.findViewById(R.id.iv_photo);

		((Button) view.findViewById(R.id.btn_2dcode)).setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();
		rootView = this.getView();
		
		initMenuItems();
 		// The adapter is built with appContext rather than with the activity.
 		menuAdapter = new SettingItemAdapter(appContext, menuItems, R.layout.app_list_row_centeritem);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new UserCenterItemClickListener(this));
		

		// The same placeholder image shows while loading, for a null or empty url and on failure.
		// Images are cached in memory and on disk, follow their EXIF orientation and are decoded
		// as RGB_565.
		photoOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.doctor_head_picture)
					.showImageForEmptyUri(R.drawable.doctor_head_picture)
					.showImageOnFail(R.drawable.doctor_head_picture)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
	                .build();
		
		loadDoctorInfo();
		// Registered after the first load has started; the matching unregister is in onDestroy.
		activity.registerReceiver(refreshReceiver, new IntentFilter("MSG_REFRESH_HEAD_PHOTO"));
	}
	
	/**
	 * The list order is fixed here, and itemNo does not follow position: the second row has itemNo
	 * 11 and the fifth has 12. Entries 4, 7, 9 and 102 have no icon (0) and an empty title.
	 */
	private void initMenuItems() {
		menuItems.add(createMenuItem(1, R.drawable.wddd_ico, "我的订单"));
		menuItems.add(createMenuItem(11, R.drawable.tzrqsz_ico, "手术排班"));
		menuItems.add(createMenuItem(2, R.drawable.ddgl_ico, "开通服务"));
		menuItems.add(createMenuItem(3, R.drawable.zdgl_ico, "账单管理"));
		menuItems.add(createMenuItem(12, R.drawable.wddd_ico, "模板管理"));
		menuItems.add(createMenuItem(4, 0, ""));
		menuItems.add(createMenuItem(5, R.drawable.xxzlgl_ico, "信息资料管理"));
		menuItems.add(createMenuItem(6, R.drawable.grxxsz_ico, "个人信息设置"));
		menuItems.add(createMenuItem(8, R.drawable.tzrqsz_ico, "休诊日期设置"));
		menuItems.add(createMenuItem(7, 0, ""));
		menuItems.add(createMenuItem(10, R.drawable.bbjc_ico, "版本检测"));
		menuItems.add(createMenuItem(9, 0, ""));
		menuItems.add(createMenuItem(101, R.drawable.tcdl_ico, "退出登录"));
		menuItems.add(createMenuItem(102, 0, ""));
	}
	
	private SettingItemBean createMenuItem(int itemNo, int resId,
			String title) {
		final SettingItemBean menuItem = new SettingItemBean();

		menuItem.setItemNo(itemNo);
		menuItem.setResId(resId);
		menuItem.setTitle(title);

		return menuItem;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads when the fragment becomes visible and no usable doctor has been loaded yet, for
		// example after starting offline.
		if(!hidden && (doctor == null || EmptyUtils.isEmpty(doctor.getName()))){
			loadDoctorInfo();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (activity != null) {
			activity.unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_2dcode:
			Intent intent = new Intent(activity, ActMy2DCode.class);
			startActivity(intent);
			break;
		}
	}

	public void loadDoctorInfo() {
		if (appContext.isNetworkConnected()) {
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// The account id comes from preferences, and srcType is always Self.
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId"))); 
			params.add("srcType", "Self"); 
			requestDoctorInfo(handler, params);
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void requestDoctorInfo(Handler uiUpdateHandler,
			MultiValueMap<String, String> params) {
		new Thread(new DoctorBaseInfoTask2(this, uiUpdateHandler, params)).start();
	}
	
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// what 59 is handled here as the doctor info reply; every other message goes to the base
		// class.
		if (msg.what == 59) {
			loading = false;
			dismissProgress();

			GetDoctorBaseInfoResp doctorResp = (GetDoctorBaseInfoResp) msg.obj;
			// A null obj leaves the card and the stored preferences unchanged.
			doctor = doctorResp.getObj();
	        if(doctor != null){
	            nameView.setText(doctor.getName());
	            titleView.setText(doctor.getTitleName());
	            // Builds the hospital line from its non-empty parts. Hospital "A", major "B" and
	            // department "C" give "A  B/C"; with no major the result is "A  /C", and with only
	            // a department it is "/C".
	            StringBuilder sbHospital = new StringBuilder();
	            if(!EmptyUtils.isEmpty(doctor.getHospitalName())){
	            	sbHospital.append(doctor.getHospitalName()).append("  ");
	            }
	            if(!EmptyUtils.isEmpty(doctor.getMajorName())){
	            	sbHospital.append(doctor.getMajorName());
	            }
	            if(!EmptyUtils.isEmpty(doctor.getDepartmentName())){
	            	sbHospital.append("/").append(doctor.getDepartmentName());
	            }
	            hospitalView.setText(sbHospital.toString());
	        	// An empty photo url leaves the current image in place.
	        	if(!EmptyUtils.isEmpty(doctor.getManPhotoUrl())){
	        		ImageLoader.getInstance().displayImage(doctor.getManPhotoUrl(), photoView, photoOptions);
	        	}
				// The name is stored even when it is empty.
				SharedPrefs.putString("name", doctor.getName());
				// This toast appears on every reply while name, hospital or major is empty; the
				// department is not checked.
				if( EmptyUtils.isEmpty(doctor.getName()) 
						|| EmptyUtils.isEmpty(doctor.getHospitalName())
						|| EmptyUtils.isEmpty(doctor.getMajorName())
						){
					showToast("您的资料还不完善，请在个人中心里完善个人信息资料。");
				}
				// These four values are written on every reply with a non-null doctor, overwriting
				// the earlier values.
				SharedPrefs.putInt("majorId", doctor.getMajorId());
				SharedPrefs.putInt("departmentId", doctor.getDepartmentId());
				SharedPrefs.putString("majorName", doctor.getMajorName());
				SharedPrefs.putString("departmentName", doctor.getDepartmentName());
	        }
		} else {
			super.handleMessage(msg);
		}
	}
	
}
