/*
 * Builds the doctor home screen: a grid of icon tiles that open order lists, a help popup with a
 * service phone number, and swipe-to-refresh. onCreateView binds every tile and popup control to
 * onClick. While authStatus is 0, onClick refuses every action; otherwise it opens the matching
 * list activity with a TYPE code. setBadgeNum maps the same TYPE codes back to the tiles' badges,
 * so the two switches must stay in step. onActivityCreated sets authStatus from SharedPrefs, and a
 * pull to refresh asks the host ActMainDoctor to reload account data.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.BadgeView;
import com.eldaro.palmdoctor.R;

public class FragmentDoctorHome extends FragmentBase implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Set in onActivityCreated from getView(); onCreateView works with its own local variable of
	 * the same name.
	 */
	private View rootView;
	
	//for pop layout
	private LinearLayout servicePhoneLayout;
	private TextView servicePhoneText;
	
	/**
	 * Tiles are numbered 1 to 9 with no 4. Each one has a clickable layout, an image and a badge
	 * that share its number.
	 */
	private FrameLayout iconLayout1, iconLayout2, iconLayout3, iconLayout5, iconLayout6,
			iconLayout7, iconLayout8, iconLayout9;
	private ImageView iconImage1, iconImage2, iconImage3, iconImage5, iconImage6,
			iconImage7, iconImage8, iconImage9;
	private BadgeView badgeIcon1, badgeIcon2, badgeIcon3, badgeIcon5, badgeIcon6,
			badgeIcon7, badgeIcon8, badgeIcon9;

	/**
	 * 0 means the doctor is not yet authenticated; onClick then shows a toast and ignores the
	 * click.
	 */
	private int authStatus;
	/**
	 * Cast from getActivity(), so the host must be ActMainDoctor or onActivityCreated throws
	 * ClassCastException.
	 */
	private ActMainDoctor mainActivity;

	private SwipeRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_doctor_home,
				container, false);
		
		((TextView) rootView.findViewById(R.id.tv_action_bar_title)).setText("共享大夫");

		// 初始化控件
		iconLayout1 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon1);
		iconLayout1.setOnClickListener(this);
		badgeIcon1 = (BadgeView) rootView.findViewById(R.id.bv_main_icon1);
		iconImage1 = (ImageView) rootView.findViewById(R.id.iv_main_icon1); 
		iconLayout2 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon2);
		iconLayout2.setOnClickListener(this);
		badgeIcon2 = (BadgeView) rootView.findViewById(R.id.bv_main_icon2);
		iconImage2 = (ImageView) rootView.findViewById(R.id.iv_main_icon2);
		iconLayout3 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon3);
		iconLayout3.setOnClickListener(this);
		badgeIcon3 = (BadgeView) rootView.findViewById(R.id.bv_main_icon3);
		iconImage3 = (ImageView) rootView.findViewById(R.id.iv_main_icon3);
		iconLayout5 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon5);
		iconLayout5.setOnClickListener(this);
		badgeIcon5 = (BadgeView) rootView.findViewById(R.id.bv_main_icon5);
		iconImage5 = (ImageView) rootView.findViewById(R.id.iv_main_icon5);
		iconLayout6 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon6);
		iconLayout6.setOnClickListener(this);
		badgeIcon6 = (BadgeView) rootView.findViewById(R.id.bv_main_icon6);
		iconImage6 = (ImageView) rootView.findViewById(R.id.iv_main_icon6);
		iconLayout7 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon7);
		iconLayout7.setOnClickListener(this);
		badgeIcon7 = (BadgeView) rootView.findViewById(R.id.bv_main_icon7);
		iconImage7 = (ImageView) rootView.findViewById(R.id.iv_main_icon7);
		iconLayout8 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon8);
		iconLayout8.setOnClickListener(this);
		badgeIcon8 = (BadgeView) rootView.findViewById(R.id.bv_main_icon8);
		iconImage8 = (ImageView) rootView.findViewById(R.id.iv_main_icon8);
		iconLayout9 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon9);
		iconLayout9.setOnClickListener(this);
		badgeIcon9 = (BadgeView) rootView.findViewById(R.id.bv_main_icon9);
		iconImage9 = (ImageView) rootView.findViewById(R.id.iv_main_icon9);
		// Tile 10 is looked up only to take clicks; it has no badge or image field.
		FrameLayout iconLayout1 = (FrameLayout) rootView.findViewById(R.id.fl_main_icon10);
		iconLayout1.setOnClickListener(this);
		
		// for pop layout
		((Button) rootView.findViewById(R.id.btn_help)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.btn_call)).setOnClickListener(this);
		
		servicePhoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_service_phone);
		servicePhoneLayout.setOnClickListener(this);
		servicePhoneText = (TextView) rootView.findViewById(R.id.tv_service_phone);
		
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mainActivity = (ActMainDoctor) getActivity();
		// By now onCreateView has returned, so getView() gives the inflated layout.
		rootView = getView();

		//初始化数据
		intent = new Intent();
		// This needs the icon images bound in onCreateView, which has already run at this point.
		setAuthStatus(SharedPrefs.getInt("authStatus"));
	}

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
		// The check runs before the switch, so the help popup and call buttons are blocked too
		// until the doctor is authenticated.
		if (authStatus == 0) {
			showToast("您的信息还未通过认证，通过平台认证后才能使用医生相关业务。");
			return;
		}
		switch (v.getId()) {
		// TYPE codes per tile: 1 sends 2, 2 sends 4, 3 sends 5, 5 sends 0, 6 sends 1, 7 sends 6, 8
		// sends 3 and 9 sends 13. setBadgeNum uses the same pairs in reverse.
		case R.id.fl_main_icon1:
			intent.setClass(mainActivity, ActOrderListLaunch.class);
			intent.putExtra("TYPE", 2);
			startActivity(intent);
			break;
		case R.id.fl_main_icon2:
			intent.setClass(mainActivity, ActOrderListLaunch.class);
			intent.putExtra("TYPE", 4);
			startActivity(intent);
			break;
		case R.id.fl_main_icon3:
			intent.setClass(mainActivity, ActOrderListUnion.class);
			intent.putExtra("TYPE", 5);
			startActivity(intent);
			break;
		case R.id.fl_main_icon5:
			intent.setClass(mainActivity, ActOrderListHomeDoctor.class);
			intent.putExtra("TYPE", 0);
			startActivity(intent);
			break;
		case R.id.fl_main_icon6:
			intent.setClass(mainActivity, ActOrderListMain.class);
			intent.putExtra("TYPE", 1);
			startActivity(intent);
			break;
		case R.id.fl_main_icon7:
			intent.setClass(mainActivity, ActOrderListMain.class);
			intent.putExtra("TYPE", 6);
			startActivity(intent);
			break;
		case R.id.fl_main_icon8:
			intent.setClass(mainActivity, ActOrderListMain.class);
			intent.putExtra("TYPE", 3);
			startActivity(intent);
			break;
		case R.id.fl_main_icon9:
			// Tile 9 sends TYPE 13 either way; only the target activity depends on
			// ProjectUtils.isClinicAccessible().
			if (ProjectUtils.isClinicAccessible()) {
				intent.setClass(mainActivity, ActOrderListLaunch.class);
				intent.putExtra("TYPE", 13);
				startActivity(intent);
			} else {
				intent.setClass(mainActivity, ActOrderListMain.class);
				intent.putExtra("TYPE", 13);
				startActivity(intent);
			}
			break;
		case R.id.fl_main_icon10:
			// 打开H5
			String wapUrl = String.format("https://shop.example/medicine/index.html");
			intent.setClass(mainActivity, WebViewH5Activity.class);
			intent.putExtra("WAP_URL", wapUrl);
			// Request code 23 marks this launch when its result returns to this fragment.
			startActivityForResult(intent, 23);
			break;
		// for pop layout start
		case R.id.btn_help:
			// 显示联系电话界面
			servicePhoneLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_cancel:
		case R.id.ll_service_phone:
			servicePhoneLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_call:
			servicePhoneLayout.setVisibility(View.GONE);
			String serviceNumber = servicePhoneText.getText().toString();
			// Dials without a dialer confirmation once CALL_PHONE is granted. The number dialed is
			// whatever the popup text shows.
			ProjectUtils.callPhone(mainActivity, serviceNumber);
			break;
		// end
		default:
			break;
		}
	}

	/**
	 * Sets the badge count on the tile whose TYPE code is type; unknown codes are ignored, and
	 * tile 10 has no badge. Example: setBadgeNum(6, 3) sets badgeIcon7 to 3, the badge on the tile
	 * that opens ActOrderListMain with TYPE 6.
	 */
	public void setBadgeNum(int type, int num) {
		BadgeView badgeIcon = null;
		switch (type) {
		case 2:
			badgeIcon = badgeIcon1;
			break;
		case 6:
			badgeIcon = badgeIcon7;
			break;
		case 4:
			badgeIcon = badgeIcon2;
			break;
		case 5:
			badgeIcon = badgeIcon3;
			break;
		case 0:
			badgeIcon = badgeIcon5;
			break;
		case 1:
			badgeIcon = badgeIcon6;
			break;
		case 3:
			badgeIcon = badgeIcon8;
			break;
		case 13:
			badgeIcon = badgeIcon9;
			break;
		default:
			break;
		}
		if (null != badgeIcon)
			badgeIcon.setMsgNum(num);
	}

	/**
	 * With status 0, tiles 1 to 3 and 5 to 8 switch to their unauthenticated images and tile 9
	 * keeps its image. Any other value only stores the status and leaves the images as they are.
	 */
	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
		if (authStatus == 0) {
			// 医生未认证
			iconImage1.setImageResource(R.drawable.g_ynhz_ico);
			iconImage2.setImageResource(R.drawable.g_ydss_ico);
			iconImage3.setImageResource(R.drawable.g_jlt_ico);
			iconImage5.setImageResource(R.drawable.g_jtys_ico);
			iconImage6.setImageResource(R.drawable.g_smwz_ico);
			iconImage7.setImageResource(R.drawable.g_sfjl_ico);
			iconImage8.setImageResource(R.drawable.g_wszx_ico);
		}
	}

	@Override
	public void onRefresh() {
		// Before onActivityCreated, mainActivity is null and a swipe does nothing. Otherwise the
		// spinner stops as soon as requestAccountData returns.
		if (null != mainActivity) {
			mainActivity.requestAccountData();
			refreshLayout.setRefreshing(false);
		}
	}

}
