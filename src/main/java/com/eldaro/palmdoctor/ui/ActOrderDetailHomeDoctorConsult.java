/*
 * Shows one home-doctor consultation order and lets the current account act on it according to the
 * order's status. onCreate reads the order id, type, parent id and source from the launching
 * intent and the account id from shared preferences, then loadOrder starts a worker thread whose
 * reply reaches handleMsg, which stores it in orderResp and calls fillOrder to choose the visible
 * layouts, fields and button labels. Clicks go through doClick. Each server action (accept,
 * cancel, close, save) checks the network, shows a progress dialog, sets isHttping and starts its
 * own thread, and handleMsg clears both when the reply code arrives. A receiver registered in
 * onCreate and unregistered in onDestroy disables the action buttons when an order-accepted
 * broadcast names this order.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.ActChat;
import com.cyrilix.adapter.PictureGridAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.NameValueBean;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PaymentBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.ReqCloseOrderCommonBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActOrderDetailHomeDoctorConsult extends BaseActivity {
	private final  String logTag = "ActOrderDetailHomeDoctorConsult";

	/**
	 * Service type from the TYPE extra, 0 when absent. It selects the title text, the close
	 * confirmation and completion tips, and is passed on to payment and republish.
	 */
	private int orderType;
	/**
	 * Order id from the ID extra, 0 when absent. The receiver compares incoming broadcasts against
	 * its decimal string form.
	 */
	long orderId;
	/**
	 * Used only when republishing, where it is passed back as PARENT_ID.
	 */
	long parentId;
	/**
	 * Compared with the order's request and response accounts to decide which controls this user
	 * sees.
	 */
	private long accountId;
		
	/**
	 * Stays null until the first 104 reply arrives, which is why onCommitClick checks it before
	 * reading the status.
	 */
	private FindOrderResp orderResp;
	private RelativeLayout publishLayout;	
	private RelativeLayout payLayout;
	private RelativeLayout closeLayout;
	private FrameLayout commitLayout;
	private Button commitButton;
	private Button importModelMsgButton;
	private Button addPicButton;
	private RelativeLayout pictureLayout;
	private GridView pictureGrid;
	/**
	 * The same list object is handed to pictureAdapter, so fillOrder refills it in place rather
	 * than replacing it.
	 */
	ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
	private PictureGridAdapter pictureAdapter;
	private TextView patientInfoView;
	private TextView currentDiagnosisView;
	private TextView consultTargetView;
	private EditText expertDiagnosisEdit;
	private EditText expertSuggestEdit;
	private EditText hisSummaryEdit;
	private TextView expertDiagnosisView;
	private TextView expertSuggestView;
	private TextView hisSummaryView;
	
	private RelativeLayout hisSummaryLayout;
	private RelativeLayout expertDiagnoseLayout;
	private RelativeLayout expertSuggestLayout;
			
	private ScrollView scrollView;
	private Button acceptOrderButton;
	private Button refuseOrderButton;
	private ReceiveMsgBroadCastReceiver receiver;
	/**
	 * SOURCE extra, 0 when absent. A value of 4 hides the import button, and
	 * ProjectUtils.isFinishedStatus(source) hides the whole commit area.
	 */
	private int source;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail_home_doctor_consult);
		
		orderType = getIntent().getIntExtra("TYPE", 0);
		orderId = getIntent().getLongExtra("ID", 0);
		parentId = getIntent().getLongExtra("PARENT_ID",0);
		accountId = SharedPrefs.getLong("accountId");
		source = getIntent().getIntExtra("SOURCE", 0);				
		
		initViews();
		// With no positive id nothing is loaded, and every view keeps its layout defaults.
		if (orderId > 0){
			loadOrder(orderId);
		}
		
		//注册接单信息
		registerOrderReceiver();
	}
	
	
	/**
	 * Listens only for MSG_ORDER_HAS_ACCEPTED. The receiver itself filters by order id.
	 */
	private void registerOrderReceiver() {
		receiver = new ReceiveMsgBroadCastReceiver();		
		IntentFilter filter=new IntentFilter();
		filter.addAction("MSG_ORDER_HAS_ACCEPTED");		
		this.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// Clearing the field after unregistering prevents a second unregister, which Android
		// rejects with an exception.
		if (receiver != null){
			unregisterReceiver(receiver);	
			receiver = null;
		}
		
	}


	/**
	 * Only looks up views and attaches the picture adapter. All visibility decisions are left to
	 * fillOrder, which runs after each load.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText(ProjectUtils.getServiceName(this, orderType)+"详情");
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		
		
		commitButton = (Button)findViewById(R.id.btn_commit);
		publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
		payLayout = (RelativeLayout)findViewById(R.id.rl_pay);
		closeLayout = (RelativeLayout)findViewById(R.id.rl_close);
		commitLayout  = (FrameLayout)findViewById(R.id.fl_commit);
		importModelMsgButton = (Button)findViewById(R.id.btn_import_model_msg);
		addPicButton = (Button)findViewById(R.id.btn_add_pic);
		
		pictureLayout = (RelativeLayout)findViewById(R.id.rl_picture);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		pictureAdapter = new PictureGridAdapter(this, photos, R.layout.gridview_picture_item2);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(new HomeConsultPhotoClickListener(this));
		
		patientInfoView = (TextView)findViewById(R.id.tv_patient_inf);
		currentDiagnosisView = (TextView)findViewById(R.id.tv_current_diagnosis);
		consultTargetView = (TextView)findViewById(R.id.tv_consult_target);
		expertDiagnosisEdit = (EditText)findViewById(R.id.et_expert_diagnosis);
		expertSuggestEdit = (EditText)findViewById(R.id.et_expert_suggest);
		hisSummaryEdit = (EditText)findViewById(R.id.et_his_summary);
		expertDiagnosisView = (TextView)findViewById(R.id.tv_expert_diagnosis);
		expertSuggestView = (TextView)findViewById(R.id.tv_expert_suggest);
		hisSummaryView = (TextView)findViewById(R.id.tv_his_summary);
		
		hisSummaryLayout = (RelativeLayout)findViewById(R.id.rl_his_summary);
		expertDiagnoseLayout = (RelativeLayout)findViewById(R.id.rl_expert_diagnose);
		expertSuggestLayout = (RelativeLayout)findViewById(R.id.rl_expert_suggest);
		acceptOrderButton = (Button)this.findViewById(R.id.btn_accept_order);
		refuseOrderButton = (Button)this.findViewById(R.id.btn_refuse_order);
		
	}
		

	private void fillOrder(FindOrderResp order) {
		// An unread order triggers a MSG_READ_ORDER broadcast. It carries a minimal OrderBean
		// holding only the id and the type.
		if (order.getReadFlag() == 0){
			OrderBean simple = new OrderBean();
			simple.setId(order.getId());
			simple.setOrderType(order.getOrderType());
			
			Intent i = new Intent();
			i.setAction("MSG_READ_ORDER");
			i.putExtra("ORDER", simple);
			this.sendBroadcast(i);		
		}
		
		StringBuilder sb = new StringBuilder();
		ProjectUtils.appendPatientInfo(sb, order.getPatient());
		patientInfoView.setText(sb.toString());
		currentDiagnosisView.setText(order.getDiagnosis());
		consultTargetView.setText(order.getRequirement());
		expertDiagnosisEdit.setText(order.getDiagnosisConclusion());
		expertSuggestEdit.setText(order.getDiagnosisProposal());
		hisSummaryEdit.setText(order.getHisSummary());
		
		expertDiagnosisView.setText(order.getDiagnosisConclusion());
		expertSuggestView.setText(order.getDiagnosisProposal());
		hisSummaryView.setText(order.getHisSummary());
				
		photos.clear();
		photos.addAll(order.getImgs());
		// An empty photo list keeps the section visible only for a related order not in status 4.
		// That is the same condition that leaves the add-picture button shown below, so pictures
		// can still be added.
		if (photos.size() > 0){
			pictureLayout.setVisibility(View.VISIBLE);
			pictureAdapter.notifyDataSetChanged();
		}else{
			if (!ProjectUtils.isRelatedToOrder(order) || order.getStatus() == 4 ){
				pictureLayout.setVisibility(View.GONE);
			}
		}
		
		// All three result sections are made visible first and then hidden per status. This way a
		// reload after a status change does not keep sections hidden from the previous pass.
		hisSummaryLayout.setVisibility(View.VISIBLE);
		expertDiagnoseLayout.setVisibility(View.VISIBLE);
		expertSuggestLayout.setVisibility(View.VISIBLE);
		// Statuses 0, 1, 2 and 5–7 hide the three result sections. Statuses 3 and 4 keep them, as
		// editable fields or as read-only text.
		switch (order.getStatus()) {
		case 0:
			publishLayout.setVisibility(View.VISIBLE);
			
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			break;
		case 1:
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			
			commitButton.setVisibility(View.VISIBLE);
			// onCommitClick makes the same account comparison, so the label and the action match.
			// Any other account gets "take order"; the requester gets "cancel order".
			if (order.getRequestAccount() != accountId){
				commitButton.setText("我要接单");
			}else{
				commitButton.setText("取消订单");
			}			
			break;
		case 2:
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			
			// The requester sees the payment layout, while any other account gets a cancel button.
			if (order.getRequestAccount() == accountId){
				payLayout.setVisibility(View.VISIBLE);
			}else{
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			}
			break;
		case 3:
			// Doctors get the editable fields plus the close layout, with the read-only copies
			// hidden. Other users see read-only text and a "consult now" button that opens chat.
			if (ProjectUtils.isDoctor()){
				closeLayout.setVisibility(View.VISIBLE);
				hisSummaryView.setVisibility(View.GONE);
				expertDiagnosisView.setVisibility(View.GONE);
				expertSuggestView.setVisibility(View.GONE);
			}else{
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("立即问诊");
				
				hisSummaryEdit.setVisibility(View.GONE);
				expertDiagnosisEdit.setVisibility(View.GONE);
				expertSuggestEdit.setVisibility(View.GONE);
			}
			// Only the responding account may import model suggestions, and not when opened with
			// source 4.
			if (order.getResponseAccount() == accountId && source != 4){
				importModelMsgButton.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// In status 4 the whole commit area is hidden and only the read-only text remains.
			commitLayout.setVisibility(View.GONE);
			
			hisSummaryEdit.setVisibility(View.GONE);
			expertDiagnosisEdit.setVisibility(View.GONE);
			expertSuggestEdit.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
		case 7:
			// For statuses 5–7 only the requester gets a republish button. Everyone else loses the
			// commit area.
			if (order.getRequestAccount() == accountId){
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("重新发布");
			}else{
				commitLayout.setVisibility(View.GONE);
			}
			
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
		
		// Applied after the switch, so it overrides it. An unrelated account keeps the commit area
		// only in status 1, where it can take the order. In status 2 the cancel button set above
		// is hidden again.
		if (!ProjectUtils.isRelatedToOrder(order) && order.getStatus() != 1){			
			commitLayout.setVisibility(View.GONE);
		}
						
		// Checked last, so a finished source hides the commit area whatever the status.
		if (ProjectUtils.isFinishedStatus(source)){
			commitLayout.setVisibility(View.GONE);
		}
		
		//如果订单图片展示结束，则不需要补充
		if (!ProjectUtils.isRelatedToOrder(order) || order.getStatus() == 4 ){
			addPicButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Dispatches clicks by view id and ignores unlisted ids. btn_save calls closeOrder with "0",
	 * which skips the required-field checks that the close dialog's "1" applies.
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.btn_commit:
			onCommitClick();
			break;
		case R.id.btn_import_model_msg:
			importModelSuggest();
			break;
		case R.id.btn_cancel_publish:
		case R.id.btn_cancel_pay:
			showCancelDialog();
			break;
		case R.id.btn_publish:
			//重新发布
			republishOrder();
			break;
		case R.id.btn_pay:
			openPayment(orderId);
			break;
		case R.id.btn_close:
			showCloseDialog();
			break;
		case R.id.btn_save:
			closeOrder("0");
			break;
		case R.id.btn_chat:
			openChat();
			break;
		case R.id.btn_add_pic:
			openAddPhoto();
			break;
		}
	}
	
	
	/**
	 * Filled once from ProjectUtils.getRemindTypes, then replaced by the picker's result, so
	 * reopening the picker passes the last returned list.
	 */
	private ArrayList<NameValueBean> suggestions = new ArrayList<NameValueBean>();
	private void importModelSuggest() {
		if (suggestions.size() == 0){
			List<NameValueBean> sugList = ProjectUtils.getRemindTypes();
			suggestions.addAll(sugList);
		}
		// Request code 20 is matched in onActivityResult. The extra key "SUGGEST_LSIT" must be
		// identical in both directions.
		jumpintent.setClass(ActOrderDetailHomeDoctorConsult.this, ActModelDoctorSuggest.class);
		jumpintent.putExtra("CAPTION", "填写处理建议");
		jumpintent.putParcelableArrayListExtra("SUGGEST_LSIT", suggestions);
		startActivityForResult(jumpintent, 20);
	}


	/**
	 * 打开补充图片页面
	 */
	private void openAddPhoto() {
		// Request code 16. The reply asks for a reload through NEED_REFRESH.
		jumpintent.setClass(this, ActAddPhotoDetail.class);
		jumpintent.putExtra("ID", orderId);
		startActivityForResult(jumpintent, 16);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, not resultCode. data is null when the child finishes
		// without setting a result, hence the null checks.
		switch (requestCode) {
		case 16:
			if (data != null && data.getBooleanExtra("NEED_REFRESH", false)){
				loadOrder(orderId);
			}
			break;
		case 20:
			if (data != null && !EmptyUtils.isEmpty(data.getParcelableArrayListExtra("SUGGEST_LSIT"))){
				// The returned list replaces the cache, and the generated text overwrites whatever
				// was typed in the suggestion field.
				suggestions = data.getParcelableArrayListExtra("SUGGEST_LSIT");
				//生成提醒文本
				String noteTxt = ProjectUtils.buildNoteText(suggestions);
				expertSuggestEdit.setText(noteTxt);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void openPayment(long orderId) {
		PaymentBean bean = new PaymentBean();
		// The payment bean carries the order id as a string.
		bean.setOrderId(String.valueOf(orderId));
		bean.setOrderType(orderType);
		jumpintent.setClass(ActOrderDetailHomeDoctorConsult.this, ActPayment.class);
		jumpintent.putExtra("PAY_INF", bean);
		startActivity(jumpintent);
	}
	
	/**
	 * 打开会话页面
	 */
	private void openChat() {
		Gson gson = new Gson();
		// A Gson round trip copies every field whose name matches from the response into a fresh
		// OrderBean. Patient id and name sit inside a nested PatientBean, so they are copied by
		// hand afterwards.
		OrderBean order = gson.fromJson(gson.toJson(this.orderResp), OrderBean.class);
		PatientBean patient = orderResp.getPatient();
		if (patient != null){
			order.setPatientId(patient.getId());
			order.setPatientName(patient.getName());
		}
		
		
		jumpintent.setClass(ActOrderDetailHomeDoctorConsult.this, ActChat.class);
		jumpintent.putExtra("ORDER", order);		
		jumpintent.putExtra("userId", ProjectUtils.getCounterpartAccount(order));
		// If ActChat is already in the task, the activities above it are removed instead of
		// another copy being stacked.
		jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpintent);
	}
		
	private void republishOrder() {
		// Sends id, assign type, service type and parent id to the photo screen. This screen
		// finishes immediately, so it does not wait for request code 3.
		String assignType = orderResp.getAssignType();
		jumpintent.setClass(this, ActAddPhoto.class);
		jumpintent.putExtra("ID", orderResp.getId());
		jumpintent.putExtra("ASSIGN_TYPE", assignType);
		jumpintent.putExtra("TYPE", orderType);
		jumpintent.putExtra("PARENT_ID",parentId);
		startActivityForResult(jumpintent, 3);
		finish();
		
	}
	
	/**
	 * Mirrors the labels set in fillOrder: the same status, and for status 1 the same account
	 * test, select the action.
	 */
	private void onCommitClick() {
		if (orderResp == null){
			showCenterToast("无法操作空订单");
			return;
		}
		
		switch (orderResp.getStatus()) {
		case 1:
			if (orderResp.getRequestAccount() != accountId){
				//我要接单
				showAcceptDialog();
			}else{
				//取消订单
				showCancelDialog();
			}			
			break;
		case 2:
			//取消订单
			showCancelDialog();
			break;
		case 4:
			//隐藏
			commitButton.setVisibility(View.INVISIBLE);
			break;
		case 3:
			//立即问诊-聊天
			openChat();
			break;
		case 5:
		case 6:
		case 7:
			//重新发布
			republishOrder();
			break;
		}
	}

	/**
	 * 显示接单对话框
	 */
	private void showAcceptDialog() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否接单？");
		builder.setPositiveButton("是", new OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed first, then the accept request starts with its own
				// progress dialog.
				acceptOrder();
			}
		});
		builder.setNegativeButton("否", new OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	/**
	 * 显示取消订单对话框
	 */
	private void showCancelDialog() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否取消该订单？");
		builder.setPositiveButton("是", new OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Used both by the requester cancelling and by the other party in status 2, with
				// the same request.
				refuseOrder(orderId);
			}
		});
		builder.setNegativeButton("否", new OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	private void showCloseDialog() {
		// Hides the keyboard first so it does not cover the confirmation dialog.
		hideKeyboard(expertSuggestEdit);
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		// The confirmation text depends on the service type.
		builder.setMessage(ProjectUtils.getCloseConfirmTip(orderType));
		builder.setPositiveButton("是", new OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				//结案接口
				closeOrder("1");
			}
		});
		builder.setNegativeButton("否", new OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}



	@Override
	public void handleMsg(Message msg) {
		int arg1 = msg.what;
		// Codes 104, 88, 90 and 91 are posted by the worker threads below. Every other code,
		// including 0 (server error) and -1 (exception), is passed to the base class.
		if (msg.what == 104){
			//查询返回
			isHttping = false;
			dimissProDialog();
			// The worker's reply object is a FindOrderResp. It is kept for later clicks and
			// rendered immediately.
			orderResp = (FindOrderResp)msg.obj;
			fillOrder(orderResp);
			return; 
		}
		
		
		if (msg.what == 88){
			isHttping = false;
			dimissProDialog();
			//接单成功
			SimpleResp res = (SimpleResp)msg.obj;
			// Passing true makes confirming this dialog finish the screen.
			showDialog("系统提示", "接单成功",true,orderType);
			return;
		}
		
		if (msg.what == 90){
			//取消订单成功
						
			isHttping = false;
			dimissProDialog();
			SimpleResp res = (SimpleResp)msg.obj;
			showDialog("系统提示", "订单取消成功",true,orderType);
			return;
		}
		
		if (msg.what == 91){
			//保存医嘱
			isHttping = false;
			dimissProDialog();
			SimpleResp res = (SimpleResp)msg.obj;
			// arg1 of 1 shows the completion tip and finishes the screen on confirm. Any other
			// value only toasts and stays on the screen.
			if (msg.arg1 == 1){
				showDialog("系统提示", ProjectUtils.getCompletedTip(orderType),true,orderType);
			}else{
				showCenterToast("保存成功");
			}
			
			return;
		}
		
		super.handleMsg(msg);
	}
	
	
	@Override
	protected void showDialog(String title, String msg, final boolean isCompletedTip, int orderType) {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (isCompletedTip){
					finish();
				}else{
					setResult(Constants.REQUEST_CANCEL_RESP);
					finish();
				}								
			}
		});
		builder.create().show();
	}



	/**
	 * 查询病例申请
	 */
	private void loadOrder(long orderId){
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			// The query sends only the order id as a form field.
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("orderId", String.valueOf(orderId));
			
			startOrderRequest(this.handler,   params);
		} else {//网络不可利用
			Toast.makeText(this,
					this.getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}					
	}
	
	private void startOrderRequest(					
			final Handler handler,			
			final MultiValueMap<String, String> params) {
		// Starts a fresh thread per call. The task gets this activity, the handler and the params,
		// and reports back through the handler.
		Thread t = new Thread(new HomeConsultOrderTask(this, handler, params));
		t.start();
	}
	
	/**
	 * 接单
	 */
	final void  acceptOrder(){
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// Uses the cached accountId field. refuseOrder reads the same preference key again, so
			// both send the same value unless the preference changes while this screen is open.
			params.add("accountId", String.valueOf(this.accountId));
			params.add("orderId", String.valueOf(orderId));
			
			startAcceptRequest(this.handler,   params);
		} else {//网络不可利用
			Toast.makeText(this,
					this.getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startAcceptRequest(					
			final Handler handler,			
			final MultiValueMap<String, String> params) {
		// Accepting runs HomeConsultStatusTask on its own thread, and its reply reaches handleMsg.
		Thread t = new Thread(new HomeConsultStatusTask(this, handler, params));
		t.start();
	}
	
	final  void refuseOrder(long orderId){
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			params.add("orderId", String.valueOf(orderId));
			
			startRefuseRequest(this.handler,   params);
		} else {//网络不可利用
			Toast.makeText(this,
					this.getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void startRefuseRequest(					
			final Handler handler,			
			final MultiValueMap<String, String> params) {
		// Cancelling runs HomeConsultRequestTask on its own thread, and its reply reaches
		// handleMsg.
		Thread t = new Thread(new HomeConsultRequestTask(this, handler, params));
		t.start();
	}
		
	/**
	 * type "1" closes the case and needs all three texts; type "0" sends them unchecked. Checks
	 * run in order summary, diagnosis, suggestion, and stop at the first empty one. For example, a
	 * filled summary with an empty diagnosis toasts and scrolls to the diagnosis field without
	 * sending anything.
	 */
	void closeOrder(final String type) {		
		if (appContext.isNetworkConnected()) {
			String hisSummary, diagnosisConclusion,diagnosisProposal;
			hisSummary = hisSummaryEdit.getEditableText().toString();
			diagnosisConclusion = expertDiagnosisEdit.getEditableText().toString();
			diagnosisProposal = expertSuggestEdit.getEditableText().toString();
			
			if ("1".equals(type)){
				if (EmptyUtils.isEmpty(hisSummary)){
					showCenterToast("请填写病程摘要");
					smoothScrollTo(scrollView, hisSummaryEdit);
					return;
				}
				if (EmptyUtils.isEmpty(diagnosisConclusion)){
					showCenterToast("请填写疾病诊断");
					smoothScrollTo(scrollView, expertDiagnosisEdit);
					return;
				}
				if (EmptyUtils.isEmpty(diagnosisProposal)){
					showCenterToast("请填写处理建议");
					smoothScrollTo(scrollView, expertSuggestEdit);
					return;
				}
			}
			
			hideKeyboard(expertSuggestEdit);				
			
						
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
						
			// The three texts go to the server as one JSON string in the "params" field. orderId
			// and type travel as separate form fields.
			ReqCloseOrderCommonBean params = new ReqCloseOrderCommonBean();
			params.setConclusion(diagnosisConclusion);
			params.setHisSummary(hisSummary);
			params.setProposal(diagnosisProposal);
			
			Gson gson = new Gson();
			String paramsJson = gson.toJson(params);
						
			
			MultiValueMap<String, String> paramsReq = new LinkedMultiValueMap<String,String>();
			paramsReq.add("orderId", String.valueOf(orderId));
			paramsReq.add("params", paramsJson);
			paramsReq.add("type", type);
			
			startCloseRequest(this.handler,   paramsReq);
		} else {//网络不可利用
			Toast.makeText(this,
					this.getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void startCloseRequest(					
			final Handler handler,			
			final MultiValueMap<String, String> params) {
		// The close or save request runs HomeConsultTypeTask on its own thread.
		Thread t = new Thread(new HomeConsultTypeTask(this, handler, params));
		t.start();		
	}
	
	/**
	 * An inner, non-static class, so it reads the activity's orderId and buttons directly.
	 */
	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String orderIdStr = intent.getStringExtra("ORDER_ID");
			//校验订单ID是否正确
			if (EmptyUtils.isEmpty(orderIdStr) || !orderIdStr.equals(String.valueOf(orderId)) ){
				return;
			}
			// findViewById returns null when the layout lacks the id, hence these checks.
			// fillOrder never re-enables the buttons, so they stay disabled until the screen is
			// recreated.
			if (acceptOrderButton != null){
				acceptOrderButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
				acceptOrderButton.setEnabled(false); 
			}
			
			if (refuseOrderButton != null){
				refuseOrderButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
				refuseOrderButton.setEnabled(false);
			}
			
			if (commitButton != null){
				commitButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
				commitButton.setEnabled(false);
			}
		}
		
	}

}
