/*
 * Shows one hospital-record order and lets the user add record photos or move on to the upload
 * page. onCreate reads the order type and ID from the intent, builds the views and, when the ID is
 * positive, starts a background request. A message with what 104 then reaches handleMsg with a
 * FindOrderResp, which is stored in orderResp and drawn by showOrderDetail. A broadcast receiver,
 * alive from onCreate to onDestroy, greys out the action buttons when the same order is reported
 * as accepted. The add-photo page can ask for a reload through its result.
 */
package com.eldaro.palmdoctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.adapter.PictureGridAdapter;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PhotoBean;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActOrderDetailHospitalRecord extends BaseActivity {
	
	private TextView                       orderNoView;
	
	private TextView                       orderInfoView;	

	private FrameLayout                    commitLayout;
	
	private Button                         addPicButton;
	
	private RelativeLayout                 pictureLayout;
	
	private TextView                       pictureLabelView;

	private GridView                       pictureGrid;
	
	private PictureGridAdapter             pictureAdapter;
	
	private TextView                       treatmentCourseView;
	
	private TextView                       surgerySituationView;

	private TextView                       examView;
	
	private TextView                       healthGuidanceView;
	
	private TextView                       doctorAdviceView;
	
	private RelativeLayout                 treatmentCourseLayout;
	
	private RelativeLayout                 surgerySituationLayout;
	
	private RelativeLayout                 examLayout;
	
	private Button                         commitButton;
	
	private Button                         acceptOrderButton;//接受订单
	
	private Button                         refuseOrderButton;//拒绝订单
	
    private ReceiveMsgBroadCastReceiver    msgReceiver;
	
	/**
	 * Set only in handleMsg, so it stays null until the first load finishes; openCommitPage reads
	 * it.
	 */
	private FindOrderResp                  orderResp;
	
	/**
	 * Taken from the TYPE extra, defaulting to 0; it picks the title and is passed on to the
	 * upload page.
	 */
	private int                            orderType;               // 订单类别
	
	/**
	 * Defaults to 0 when the ID extra is missing; a value of 0 or less skips loading, and the
	 * receiver matches broadcasts against its decimal text.
	 */
	private long                           orderId;
	
	private long                           accountId;
	
	private final String logTag = "ActOrderDetailHospitalRecord";
	
	/**
	 * The adapter is built on this same list, so it is refilled in place rather than replaced.
	 */
	ArrayList<PhotoBean>                   photos = new ArrayList<PhotoBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
       
		setContentView(R.layout.act_order_detail_hospital_record);
		
	 	orderType = getIntent().getIntExtra("TYPE", 0);
	 
	 	orderId = getIntent().getLongExtra("ID", 0);
	 	
		accountId = SharedPrefs.getLong("accountId");
		
		initViews();
		
		// Without a usable ID no request is made, and the views keep their layout defaults.
		if ( orderId > 0 ) {
			loadOrderDetail(orderId);
		}
		
		registerMsgReceiver( );
	}
	
	
	private void registerMsgReceiver( ) {
		
		msgReceiver = new ReceiveMsgBroadCastReceiver();
		
		IntentFilter intentFilter = new IntentFilter();
		
		// The receiver only hears this one action.
		intentFilter.addAction("MSG_ORDER_HAS_ACCEPTED");
		
		registerReceiver(msgReceiver, intentFilter);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The null check and the reset keep unregisterReceiver from running twice for the same
		// receiver.
		if (msgReceiver != null) {
		
			unregisterReceiver(msgReceiver);
			
			msgReceiver = null;
		}
	}
	
	
	private void initViews() {
		
		TextView  titleView = (TextView) findViewById(R.id.tv_action_bar_title);
		
		titleView.setText(ProjectUtils.getServiceName(this, orderType));
		
		orderNoView = (TextView) findViewById(R.id.tv_order_no);
		
		orderInfoView = (TextView) findViewById(R.id.tv_order_inf);
		
		commitLayout = (FrameLayout)findViewById(R.id.fl_commit);
		
		addPicButton = (Button)findViewById(R.id.btn_add_pic);
		
		pictureLayout = (RelativeLayout)this.findViewById(R.id.rl_picture);
		
		pictureLabelView = (TextView)this.findViewById(R.id.tv_picture_label);
		
		pictureLabelView.setText( "病历照片" );
		
		pictureGrid = (GridView)this.findViewById(R.id.gv_picture);
		
		pictureAdapter = new PictureGridAdapter(this, photos, R.layout.gridview_picture_item2 );
		
		pictureGrid.setAdapter(pictureAdapter);
		
		pictureGrid.setOnItemClickListener(new HospitalRecordPhotoClickListener(this));
		
		treatmentCourseView = (TextView)findViewById(R.id.tv_treatment_course);
		
		surgerySituationView = (TextView)findViewById(R.id.tv_surgery_situation);
		
		examView = (TextView)findViewById(R.id.tv_exam);
		
		treatmentCourseLayout = (RelativeLayout)findViewById(R.id.rl_treatment_course);
		
		surgerySituationLayout = (RelativeLayout)findViewById(R.id.rl_surgery_situation);
		
		examLayout = (RelativeLayout)findViewById(R.id.rl_exam);
		
		healthGuidanceView = (TextView)findViewById(R.id.tv_health_guidance);
		
		doctorAdviceView = (TextView)findViewById(R.id.tv_doctor_advice);
		
		// Patients do not see the treatment course, surgery and exam sections; the other text
		// sections stay visible.
		if ( ProjectUtils.isPatient() ) {
			treatmentCourseLayout.setVisibility(View.GONE);
			surgerySituationLayout.setVisibility(View.GONE);
			examLayout.setVisibility(View.GONE);
		}
		
		commitButton = (Button)findViewById(R.id.btn_commit);
		
		acceptOrderButton = (Button)findViewById(R.id.btn_accept_order);
		
		refuseOrderButton = (Button)findViewById(R.id.btn_refuse_order);
	}
	
	
	/**
	 * 显示订单详细信息
	 * 
	 * @param resp
	 */
	private void showOrderDetail(FindOrderResp resp) {
		
		String info = null;
		
		//通知该订单已读
		if ( resp.getReadFlag() == 0 ) {
			// A minimal bean with only the id and order type is broadcast, and only while readFlag
			// is 0.
			OrderBean bean = new OrderBean();
			bean.setId(resp.getId());
			bean.setOrderType(resp.getOrderType());
			Intent orderIntent = new Intent();
			orderIntent.setAction("MSG_READ_ORDER");
			orderIntent.putExtra("ORDER", bean);
			sendBroadcast(orderIntent);
		}
		
		// With no admission number, a generic heading is shown instead.
		if ( !EmptyUtils.isEmpty(resp.getAdmissionNo()) ) {
			info = "住院号：" + resp.getAdmissionNo();
			orderNoView.setText(info);
		} else {
			orderNoView.setText("住院记录");
		}
		
		// An empty review date leaves the info line as the layout set it.
		if ( !EmptyUtils.isEmpty(resp.getReviewDate()) ) {
			info = "下次复查时间：" + resp.getReviewDate();
			orderInfoView.setText(info);
		}
		
		treatmentCourseView.setText(resp.getTreatmentCourse());
		
		surgerySituationView.setText(resp.getSurgerySituation());
		
		examView.setText(resp.getExam());
		
		healthGuidanceView.setText(resp.getHealthGuidance());
		
		doctorAdviceView.setText(resp.getDoctorAdvice());
		
		// Clearing and refilling keeps the list instance the adapter holds.
		photos.clear();
		photos.addAll(resp.getImgs());
		
		if ( photos.size() > 0 ) {
			pictureLayout.setVisibility(View.VISIBLE);
			pictureAdapter.notifyDataSetChanged();
		} else {
			// With no photos, the section is hidden only for a user not related to the order, or
			// for status 4. For example, a related user on status 0 with no images keeps the
			// section so a photo can be added.
			if ( !ProjectUtils.isRelatedToOrder(resp) || ( resp.getStatus() == 4 ) ) {
				pictureLayout.setVisibility(View.GONE);
			}
		}
		
		// Only status 0 ends with the commit layout visible; every other status, including unknown
		// ones, hides it.
		commitLayout.setVisibility(View.GONE);
		
		switch (resp.getStatus()) {
		case 0:
			commitLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			commitLayout.setVisibility(View.GONE);
			break;
		case 3:
			commitLayout.setVisibility(View.GONE);
			break;
		case 4:
			commitLayout.setVisibility(View.GONE);
			break;
		case 5:
			commitLayout.setVisibility(View.GONE);
			break;
		case 6:
			commitLayout.setVisibility(View.GONE);
			break;
		case 7:
			commitLayout.setVisibility(View.GONE);
		    break;
		default:
			commitLayout.setVisibility(View.GONE);
			break;
		}
		
		// Users not related to the order cannot add photos.
		if ( !ProjectUtils.isRelatedToOrder(resp) ) {
			addPicButton.setVisibility(View.GONE);
		}
	}
	
	
	public void doClick(View view) {
		// Dispatches on the clicked view's id; ids other than commit and add-photo are ignored.
		switch (view.getId()) {
		case R.id.btn_commit: {
			openCommitPage();
			break;
		}
		case R.id.btn_add_pic: {
			openAddPhotoPage();
			break;
		}
		}
	}
	
	
	/**
	 * 添加病例照片
	 */
	private void openAddPhotoPage() {
		// Reuses the inherited jumpintent, and 16 is the request code that onActivityResult
		// matches.
		jumpintent.setClass(this, ActAddPhotoDetail.class);
		jumpintent.putExtra("ID", orderId);
		startActivityForResult(jumpintent, 16);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch ( requestCode ) {
		
		case 16:
			// Reloads only when the add-photo page returns NEED_REFRESH as true; the result code
			// is not checked, and a null intent means no reload.
			if ( (data != null) && data.getBooleanExtra("NEED_REFRESH", false) ) {
				loadOrderDetail(orderId);
			}
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * 跳转到上传病历页，并关闭当前页
	 */
	private void openCommitPage() {
		// Needs orderResp to be loaded, and sends its id rather than the orderId field.
		String assignType = orderResp.getAssignType();
		jumpintent.setClass(this, ActAddPhoto.class);
		jumpintent.putExtra("ID", orderResp.getId());
		jumpintent.putExtra("ASSIGN_TYPE", assignType);
		jumpintent.putExtra("TYPE", orderType);
		jumpintent.putExtra("SOURCE", 1);
		startActivity(jumpintent);
		// Finishing here means going back from the upload page does not return to this screen.
		finish();
	}
	
	
	@Override
	public void handleMsg(Message msg) {
		// For 104 the loading flag and progress dialog are cleared before drawing; every other
		// message goes to the base class.
		if ( msg.what == 104 ) {
			
			isHttping = false;
			
			dimissProDialog();
			
			orderResp = (FindOrderResp) msg.obj;
		
			showOrderDetail( orderResp );
			
		}else{
			
			super.handleMsg(msg);
		}
	}
	
	
	private void loadOrderDetail( long orderId ) {
		
		// When offline, only a toast is shown: no request is made and isHttping is left unchanged.
		if ( appContext.isNetworkConnected() ) {
			
			showProgressDialog("操作中，请稍候...", false);
			
			isHttping = true;
			
			// The request carries a single form field, orderId, as text.
			MultiValueMap<String, String> map1 = new LinkedMultiValueMap<String, String>();
			map1.add("orderId",  String.valueOf(orderId) );
			
			sendOrderDetailRequest(handler, map1);
			
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void sendOrderDetailRequest(Handler handler,  MultiValueMap<String, String> map) {
		// Each load starts a new thread, and the task is given the activity's handler.
		Thread loadThread = new Thread(new HospitalRecordOrderTask(this, handler, map));
		loadThread.start();
	}
	
	
	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String orderIdTxt = intent.getStringExtra("ORDER_ID");
		
			if ( EmptyUtils.isEmpty(orderIdTxt) ) {
				return;
			}
		
			// The comparison is on text, so an ORDER_ID of "25" matches an orderId of 25, while a
			// missing or empty extra is ignored.
			if ( orderIdTxt.equals(String.valueOf(orderId)) ) {
				
				// Each button is checked for null before it is greyed out and disabled, and
				// nothing here enables it again.
				if ( acceptOrderButton != null ) {
					acceptOrderButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					acceptOrderButton.setEnabled(false);
				}
				
				if ( refuseOrderButton != null ) {
					refuseOrderButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					refuseOrderButton.setEnabled(false);
				}
				
				if ( commitButton != null ) {
					commitButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					commitButton.setEnabled(false);
				}
			}

		}
	}
}
