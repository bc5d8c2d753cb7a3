/*
 * Shows one follow-up consultation order and lets the user act on it. onCreate reads the order id,
 * service type and parent id from the launching intent. loadOrderDetail fetches the order on a
 * background thread, and the reply comes back through the shared handler to handleMsg. handleMsg
 * stores the reply in orderResp and calls bindOrder, which fills the text fields and picture grid,
 * then shows or hides panels by order status and by whether the user is a doctor, a patient or
 * related to the order. Clicks route through doClick to publishing, closing, saving or adding
 * photos, and a receiver registered for the screen's lifetime greys out the action buttons once
 * this order is reported accepted.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyrilix.adapter.PictureGridAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.ReqCloseOrderReviewBean;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 复诊类型 详情页面
 */
public class ActOrderDetailReviewConsult extends BaseActivity {
	private final String tag = "ActOrderDetailReviewConsult";
	private int type;
	private long orderId;
	private long parentId;
	private long accountId;
	/**
	 * Holds the last order detail received in handleMsg; openAddPhoto reads it, so it is null
	 * until the first load finishes.
	 */
	FindOrderResp orderResp;

	private Button commitButton;
	private RelativeLayout publishLayout;
	private RelativeLayout payLayout;
	private RelativeLayout closeLayout;
	private FrameLayout commitFrameLayout;
	private ScrollView scrollView;
	private Button addPicButton;
	private RelativeLayout pictureLayout;
	private GridView pictureGrid;
	private PictureGridAdapter pictureAdapter;

	private TextView patientInfoView;
	private TextView medicalHistoryView;
	private TextView examView;
	private TextView consultTargetView;

	private EditText healthGuidanceEdit;
	private EditText doctorAdviceEdit;
	private TextView healthGuidanceView;
	private TextView doctorAdviceView;

	private LabelEditDate reviewDateEdit;
	private LinearLayout reviewDateLayout;

	/**
	 * Backing list shared with pictureAdapter; bindOrder clears and refills it in place so the
	 * adapter keeps seeing the same list object.
	 */
	ArrayList<PhotoBean> pictures = new ArrayList<PhotoBean>();
	
	private RelativeLayout rlHealthGuidance;
	private RelativeLayout rlDoctorAdvice;
	private Button acceptOrderButton;
	private Button refuseOrderButton;
	private ReceiveMsgBroadCastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail_review_consult);

		type = this.getIntent().getIntExtra("TYPE", 0);
		// Defaults to 0 when the extra is absent, and the check below then skips loading, leaving
		// the screen unbound.
		orderId = this.getIntent().getLongExtra("ID", 0);
		parentId = this.getIntent().getLongExtra("PARENT_ID", 0);
		accountId = SharedPrefs.getLong("accountId");
		initViews();
		if (orderId > 0) {
			loadOrderDetail(orderId);
		}
		//注册消息广播
		registerMsgReceiver();
	}
	
	/**
	 * 注册消息广播接收器来接收消息
	 */
	private void registerMsgReceiver(){
		receiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter filter =new IntentFilter();	
		// Only this action is received; onReceive further filters by the order id carried in the
		// extra.
		filter.addAction("MSG_ORDER_HAS_ACCEPTED");
		this.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The null check plus reset keeps a repeated onDestroy from unregistering twice, which
		// would throw IllegalArgumentException.
		if(receiver!=null){
			this.unregisterReceiver(receiver);
			receiver=null;
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText(ProjectUtils.getServiceName(this, type) + "详情");
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		this.commitButton = (Button) findViewById(R.id.btn_commit);
		this.publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
		this.payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		this.closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
		this.commitFrameLayout = (FrameLayout) findViewById(R.id.fl_commit);
		addPicButton = (Button) findViewById(R.id.btn_add_pic);
		pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		// The adapter wraps the pictures field itself, so later changes to that list only need
		// notifyDataSetChanged to show up.
		pictureAdapter = new PictureGridAdapter(ActOrderDetailReviewConsult.this, pictures, R.layout.gridview_picture_item2);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(new ReviewConsultPhotoClickListener(this));
		
		patientInfoView = (TextView) findViewById(R.id.tv_patient_inf);
		medicalHistoryView = (TextView) findViewById(R.id.tv_medical_history);
		examView = (TextView) findViewById(R.id.tv_exam);
		consultTargetView = (TextView) findViewById(R.id.tv_consult_target);

		healthGuidanceEdit = (EditText) findViewById(R.id.et_health_guidance);
		doctorAdviceEdit = (EditText) findViewById(R.id.et_doctor_advice);
		healthGuidanceView = (TextView) findViewById(R.id.tv_health_guidance);
		doctorAdviceView = (TextView) findViewById(R.id.tv_doctor_advice);
		reviewDateEdit = (LabelEditDate) findViewById(R.id.edit_review_date);
		reviewDateLayout = (LinearLayout) findViewById(R.id.ll_review_date);
		
		rlHealthGuidance = (RelativeLayout) findViewById(R.id.rl_health_guidance);
		rlDoctorAdvice =  (RelativeLayout) findViewById(R.id.rl_doctor_advice);
		acceptOrderButton = (Button) findViewById(R.id.btn_accept_order);
		refuseOrderButton = (Button) findViewById(R.id.btn_refuse_order);
	}

	private void bindOrder(FindOrderResp o) {
		 if(o.getReadFlag() == 0){//0 未读,1 已读
			// An unread order triggers a MSG_READ_ORDER broadcast carrying only its id and order
			// type; an order already read sends nothing.
			OrderBean pReq = new OrderBean();
			pReq.setId(o.getId());
			pReq.setOrderType(o.getOrderType());

			Intent i = new Intent();
			i.setAction("MSG_READ_ORDER");
			i.putExtra("ORDER", pReq);
			this.sendBroadcast(i);
		}
		 
		StringBuilder builder = new StringBuilder();
		ProjectUtils.appendPatientInfo(builder, o.getPatient());
		patientInfoView.setText(builder.toString());
		medicalHistoryView.setText(o.getMedicalHistory());
		examView.setText(o.getExam());
		consultTargetView.setText(o.getRequirement());

		// The same text goes into both the editable fields and the read-only views; the status
		// switch below decides which of each pair stays visible.
		healthGuidanceEdit.setText(o.getHealthGuidance());
		doctorAdviceEdit.setText(o.getDoctorAdvice());

		healthGuidanceView.setText(o.getHealthGuidance());
		doctorAdviceView.setText(o.getDoctorAdvice());
		reviewDateEdit.setEditTxt(o.getReviewDate());

		// Only patients lose the review date row when no date was set; doctors keep the row even
		// when it is empty.
		if (ProjectUtils.isPatient()) {
			if (EmptyUtils.isEmpty(o.getReviewDate())) {
				reviewDateLayout.setVisibility(View.GONE);
			}
		}

		pictures.clear();
		pictures.addAll(o.getImgs());
		// With images the grid is shown. With no images, a related user on an order whose status
		// is not 4 gets an empty refreshed grid and the layout keeps its current visibility. Any
		// other case hides it. Example: 0 images, related user, status 3 takes the middle branch.
		if (pictures.size() > 0) {
			pictureLayout.setVisibility(View.VISIBLE);
			pictureAdapter.notifyDataSetChanged();
		}else if(ProjectUtils.isRelatedToOrder(o) && o.getStatus()!= 4 ){
			pictureAdapter.notifyDataSetChanged();
			
		}else{
			pictureLayout.setVisibility(View.GONE);
		}
		
		// Both rows are reset to visible first, so each bind starts from the same state before the
		// switch hides what does not apply; without this, a reload after a status change could
		// leave rows hidden.
		rlHealthGuidance.setVisibility(View.VISIBLE);
		rlDoctorAdvice.setVisibility(View.VISIBLE);
		
		// Statuses 5, 6 and any unlisted value, including 1 and 2, all hide the commit area,
		// guidance, advice and review date. Status 0 shows the publish panel, 3 differs by role,
		// and 4 keeps read-only text with the date picker locked.
		switch (o.getStatus()) {
		case 0:
			this.publishLayout.setVisibility(View.VISIBLE);
			this.rlHealthGuidance.setVisibility(View.GONE);
			this.rlDoctorAdvice.setVisibility(View.GONE);
			this.reviewDateLayout.setVisibility(View.GONE);
			break;
		case 3:
			// Doctors at status 3 get the close panel with only the editable fields; everyone else
			// sees read-only text, with the commit area hidden and the date picker locked.
			if (ProjectUtils.isDoctor()){
				this.closeLayout.setVisibility(View.VISIBLE);
				this.healthGuidanceView.setVisibility(View.GONE);
				this.doctorAdviceView.setVisibility(View.GONE);
			} else{
				this.commitFrameLayout.setVisibility(View.GONE);
				healthGuidanceEdit.setVisibility(View.GONE);
				doctorAdviceEdit.setVisibility(View.GONE);
				reviewDateEdit.getEditView().setDatePickerEnabled(false);
			}
			break;
		case 4:
			this.commitFrameLayout.setVisibility(View.GONE);
			healthGuidanceEdit.setVisibility(View.GONE);
			doctorAdviceEdit.setVisibility(View.GONE);
			reviewDateEdit.getEditView().setDatePickerEnabled(false);
			break;
		case 5:
			this.commitFrameLayout.setVisibility(View.GONE);
			this.rlHealthGuidance.setVisibility(View.GONE);
			this.rlDoctorAdvice.setVisibility(View.GONE);
			this.reviewDateLayout.setVisibility(View.GONE);
			break;
		case 6:
			this.commitFrameLayout.setVisibility(View.GONE);
			this.rlHealthGuidance.setVisibility(View.GONE);
			this.rlDoctorAdvice.setVisibility(View.GONE);
			this.reviewDateLayout.setVisibility(View.GONE);
			break;
		default :
			this.commitFrameLayout.setVisibility(View.GONE);
			this.rlHealthGuidance.setVisibility(View.GONE);
			this.rlDoctorAdvice.setVisibility(View.GONE);
			this.reviewDateLayout.setVisibility(View.GONE);
			break;
		}
		// Applied after the switch, so for a user not related to the order it overrides status 0
		// and the doctor's status 3 case as well.
		if (!ProjectUtils.isRelatedToOrder(o) ){
			if(o.getStatus() != 1){
				this.commitFrameLayout.setVisibility(View.GONE);
			}
		}
		
		// The add-picture button remains only for a related user on an order whose status is not
		// 4.
		if(!ProjectUtils.isRelatedToOrder(o) ){
			this.addPicButton.setVisibility(View.GONE);
		}else if(o.getStatus() == 4){
			this.addPicButton.setVisibility(View.GONE);
		}
	}

	public void doClick(View v) {

		// Buttons are dispatched by view id; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.btn_publish:
			openAddPhoto();
			break;
		case R.id.btn_close:
			showCloseDialog();
			break;
		case R.id.btn_save:
			// Mode "0" skips the required-field checks that submitReview applies to mode "1".
			submitReview("0");
			break;
		case R.id.btn_add_pic:
			openPhotoDetail();
			break;
		default:
			break;
		}
	}
	
	//用于点击添加图片，进入图片编辑界面
	private void openPhotoDetail(){
		this.jumpintent.setClass(this, ActAddPhotoDetail.class);
		this.jumpintent.putExtra("ID", this.orderId);
		// Request code 16 is matched in onActivityResult to decide whether to reload.
		this.startActivityForResult(jumpintent, 16);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 16:
			boolean isNeedRefresh = false;
			// Reloads only when the photo screen returns NEED_REFRESH true; a result with no data
			// intent leaves the view unchanged.
			if (data != null) {
				isNeedRefresh = data.getBooleanExtra("NEED_REFRESH", false);
				if(isNeedRefresh){
					this.loadOrderDetail(orderId);
				}
			}
			break;
		}
	}

	private void openAddPhoto(){
		// Reads orderResp, which is only set once a detail load has completed in handleMsg.
		String assignType = orderResp.getAssignType();
		this.jumpintent.setClass(this, ActAddPhoto.class);
		this.jumpintent.putExtra("ID", orderResp.getId());
		this.jumpintent.putExtra("ASSIGN_TYPE", assignType);
		this.jumpintent.putExtra("TYPE", type);
		this.jumpintent.putExtra("PARENT_ID",parentId);
		this.startActivityForResult(jumpintent, 3);
		// This screen finishes right after launching the add-photo screen, so the user continues
		// there and this activity is gone once it returns.
		this.finish();
	}
	
	private void showCloseDialog() {
		this.hideSoftKeyboard();	
		// Asks for confirmation with a tip chosen by service type; the yes and no listeners each
		// receive this activity.
		AlertDialog.Builder alertDialog = DialogUtils.createAlertDialog(ActOrderDetailReviewConsult.this, true);
		alertDialog.setMessage(ProjectUtils.getCloseConfirmTip(type));

		alertDialog.setPositiveButton("是", new ReviewConsultConfirmListener(this));
		alertDialog.setNegativeButton("否", new ReviewConsultDismissListener(this));
		alertDialog.create().show();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// For 104, obj must be a FindOrderResp; for 91, obj must be a SimpleResp. Both clear
		// isHttping and dismiss the progress dialog before using the result.
		if (msg.what == 104) {
			isHttping = false;
			this.dimissProDialog();

			this.orderResp = (FindOrderResp) msg.obj;
			this.bindOrder(orderResp);

		} else if (msg.what == 91) {
			isHttping = false;
			this.dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;

			// An arg1 of 1 shows the completion dialog for this service type; any other value just
			// toasts that the save succeeded.
			if (msg.arg1 == 1) {
				this.showDialog("系统提示", ProjectUtils.getCompletedTip(type), true, type);
			} else {
				this.showCenterToast("保存成功");
			}

		} else {
			// Message codes not handled here fall through to the base activity.
			super.handleMsg(msg);
		}
	}

	@Override
	protected void showDialog(String title, String msg, boolean isFinish, int type) {
		// Builds a one-button dialog, and isFinish is handed to the confirm listener.
		AlertDialog.Builder alertDialog = DialogUtils.createAlertDialog(ActOrderDetailReviewConsult.this, true);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		alertDialog.setPositiveButton("确定", new ReviewConsultPatientListener(this, isFinish));
		alertDialog.create().show();
	}

	private void loadOrderDetail(long id) {
		// Without a network only a toast appears; no request is made and isHttping stays
		// unchanged.
		if (appContext.isNetworkConnected()) {
			this.showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// Only orderId is sent, as a form-style key/value pair.
			params.add("orderId", String.valueOf(id));

			sendDetailRequest(this.handler, params);
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void sendDetailRequest(Handler handler, MultiValueMap<String, String> params) {
		// The request runs on a new thread, and its result must come back through handler so that
		// handleMsg updates views on the UI thread.
		new Thread(new ReviewConsultFindOrderTask(this,handler, params)).start();
	}

	void submitReview(String type) { // 0 保存
		
		// Here type is the mode string sent to the server, not the service-type field it hides.
		this.hideSoftKeyboard();
		if (appContext.isNetworkConnected()) {

			String healthGuidance = healthGuidanceEdit.getEditableText().toString();
			String doctorAdvice = doctorAdviceEdit.getEditableText().toString();
			String reviewDate = reviewDateEdit.getEditText();

			// Mode "1" requires both guidance and advice; the first empty one gets a toast and a
			// scroll to its field, and nothing is sent. Example: guidance filled and advice blank
			// gives the advice toast, a scroll to doctorAdviceEdit, then a return.
			if ("1".equals(type)) {
				if (EmptyUtils.isEmpty(healthGuidance)) {
					this.showCenterToast("请填写健康指导");
					this.smoothScrollTo(scrollView, healthGuidanceEdit);
					return;
				}
				if (EmptyUtils.isEmpty(doctorAdvice)) {
					this.showCenterToast("请填写出院医嘱");
					this.smoothScrollTo(scrollView, doctorAdviceEdit);
					return;
				}
			}

			this.showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			ReqCloseOrderReviewBean pReq = new ReqCloseOrderReviewBean();
			pReq.setHealthGuidance(healthGuidance);
			pReq.setDoctorAdvice(doctorAdvice);
			pReq.setReviewDate(reviewDate);

			// The three field values are serialized by Gson into one JSON string under "params",
			// sent alongside orderId and the mode.
			String paramsJson = new Gson().toJson(pReq);
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("orderId", String.valueOf(orderId));
			params.add("params", paramsJson);
			params.add("type", type);

			sendCloseRequest(this.handler, params);
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void sendCloseRequest(Handler handler, MultiValueMap<String, String> params) {
		// The close request uses the same thread-plus-handler path as the detail load, and its
		// reply reaches handleMsg.
		new Thread(new ReviewConsultTypeTask(this,handler, params)).start();
	}
	/**
	 * 接收消息广播
	 */
	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The id arrives as a string extra, so it is compared with this screen's numeric
			// orderId converted to text; broadcasts for other orders are ignored.
			String orderId = intent.getStringExtra("ORDER_ID");
			if(!EmptyUtils.isEmpty(orderId) && orderId.equals(String.valueOf(ActOrderDetailReviewConsult.this.orderId))){
				// Each button that was found is greyed out and disabled, so the user cannot act
				// again on an order that is already accepted.
				if(acceptOrderButton!=null){
					acceptOrderButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					acceptOrderButton.setEnabled(false);
				}
				if(refuseOrderButton!=null){
					refuseOrderButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					refuseOrderButton.setEnabled(false);
				}
				if(commitButton!=null){
					commitButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					commitButton.setEnabled(false);
				}
			}
			
		}
	}
}
