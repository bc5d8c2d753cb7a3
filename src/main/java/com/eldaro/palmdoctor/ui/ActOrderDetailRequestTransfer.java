/*
 * Shows one referral (transfer) order and drives the actions a doctor can take on it. onCreate
 * reads the order id, type and source from the launching intent, builds the views, starts
 * loadOrder and registers a receiver that disables the action buttons when a broadcast says this
 * same order was accepted. Each request method shows a progress dialog, sets isHttping and starts
 * a worker thread that is given the activity's handler; handleMsg then acts on the reply by
 * msg.what, usually storing and redrawing the order or reloading it. showOrder picks the visible
 * panels and buttons from the order status and from whether the current account is the requester
 * or the responder.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.ReqCloseOrderTransferBean;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 转诊申请详情
 */
public class ActOrderDetailRequestTransfer extends BaseActivity  {

	private final String tag = "ActOrderDetailRequestTransfer";
	/**
	 * Order type from the TYPE extra, default 0; forwarded to publishing and to the close,
	 * completion and cancel tip helpers.
	 */
	private int orderType;
	/**
	 * Stays 0 when the ID extra is missing, and then onCreate loads nothing, so only the empty
	 * layout is shown.
	 */
	long orderId;
	/**
	 * Current account, compared with the order's request and response accounts to decide which
	 * actions this user gets.
	 */
	private long accountId;
	/**
	 * From the SOURCE extra; when ProjectUtils.isFinishedStatus(source) holds, showOrder hides the
	 * commit area whatever the status.
	 */
	private int source;
	
	/**
	 * Null until the first reply reaches handleMsg; handleCommit checks for that, while openChat
	 * and openPublish assume it has been set.
	 */
	private FindOrderResp order;
	private PictureGridAdapter pictureAdapter;
	
	private Button commitButton;
	private ScrollView scrollView;
	
	private TextView orderNoText;
	private TextView orderInfoText,patientInfoText;
	private TextView diagnosisText;
	private TextView hisSummaryText;
	private TextView consultTargetText;
	private TextView attentionsText;
	/**
	 * Shared with pictureAdapter; showOrder refills this same list in place so the adapter keeps
	 * seeing it.
	 */
	ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
	
	private RelativeLayout publishLayout;
	private RelativeLayout acceptRefuseLayout;
	private Button acceptButton;
	private Button refuseButton;
	private Button addPicButton;
	private RelativeLayout transferInInfoLayout;
	private TextView transferInInfoText;
	private LinearLayout transferInInfoDataLayout;
	private LabelEditText sickroomNoEdit;  //科室病室
	private LabelEditText bedNoEdit,doctorPhoneEdit;  //病床号 //联系电话
	private LabelEditDate appointmentDateEdit;
	private RelativeLayout closeLayout;
	
	private RelativeLayout pictureLayout;
	private GridView pictureGrid;
	
	private FrameLayout commitLayout;
	private RadioButton phoneRadio; //电话安排
	private RadioButton arrangeRadio; //病床安排
	private LinearLayout arrangeLayout; //病床安排
	/**
	 * True when the bed arrangement option is chosen; it decides whether bed number and
	 * appointment date are required in confirmClose and sent in saveOrderTransfer.
	 */
	private boolean isArranged = false;
	
	/**
	 * Registered in onCreate, unregistered and cleared in onDestroy.
	 */
	private ReceiveMsgBroadCastReceiver receiver;

	@Override
	protected void onCreate(Bundle arg0) {
		// requestWindowFeature has to run before any content view is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.act_order_detail_request_transfer);
		orderType = getIntent().getIntExtra("TYPE", 0);
		orderId = getIntent().getLongExtra("ID", 0);
		accountId = SharedPrefs.getLong("accountId");
		source = getIntent().getIntExtra("SOURCE", 0);
		initViews();
		if(orderId>0){
			loadOrder(orderId);
		}
		registerOrderReceiver();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The null check and reset mean a repeated destroy never unregisters twice, which would
		// throw.
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	private void registerOrderReceiver(){
		receiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSG_ORDER_HAS_ACCEPTED");
		registerReceiver(receiver, filter);
	}
	
	/**
	 * Disables accept, refuse and commit buttons when an MSG_ORDER_HAS_ACCEPTED broadcast carries
	 * this screen's order id. The id arrives as a string, so the long field is converted with
	 * String.valueOf before comparing; for example ORDER_ID "42" matches orderId 42. Broadcasts
	 * with an empty ORDER_ID or another id are ignored.
	 */
	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String orderId = intent.getStringExtra("ORDER_ID");
			if(EmptyUtils.isEmpty(orderId)){
				return;
			}
			if(orderId.equals(String.valueOf(ActOrderDetailRequestTransfer.this.orderId))){
				if(acceptButton!=null){
					acceptButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					acceptButton.setEnabled(false);
				}
				if(refuseButton!=null){
					refuseButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					refuseButton.setEnabled(false);
				}
				if(commitButton!=null){
					commitButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					commitButton.setEnabled(false);
				}
			}
		}
		
	}
	
	/**
	 * Only looks views up and wires the picture grid; panel visibility is left to showOrder. The
	 * phone option starts checked, matching the initial false of isArranged.
	 */
	private void initViews(){
		((TextView)findViewById(R.id.tv_action_bar_title)).setText("转诊详情");
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		orderNoText = (TextView)findViewById(R.id.tv_order_no);
		orderInfoText = (TextView)findViewById(R.id.tv_order_inf);
		patientInfoText = (TextView)findViewById(R.id.tv_patient_inf);
		diagnosisText = (TextView)findViewById(R.id.tv_current_diagnosis);
		hisSummaryText = (TextView)findViewById(R.id.tv_his_summary);
		consultTargetText = (TextView)findViewById(R.id.tv_consult_target);
		attentionsText = (TextView)findViewById(R.id.tv_attentions);
		
		sickroomNoEdit = (LabelEditText)findViewById(R.id.edit_sickroom_no);
		bedNoEdit = (LabelEditText)findViewById(R.id.edit_bed_no);
		appointmentDateEdit = (LabelEditDate)findViewById(R.id.edit_appointment_date);
		doctorPhoneEdit = (LabelEditText)findViewById(R.id.edit_doctor_phone); //联系电话
		transferInInfoDataLayout = (LinearLayout)findViewById(R.id.ll_transfer_in_inf_data);
		transferInInfoText = (TextView)findViewById(R.id.tv_transfer_in_inf);
		
	   	commitButton = (Button)findViewById(R.id.btn_commit);
	   	publishLayout = (RelativeLayout)findViewById(R.id.rl_publish);
	   	closeLayout = (RelativeLayout)findViewById(R.id.rl_close);
	   	commitLayout = (FrameLayout)findViewById(R.id.fl_commit);
	   	
	   	transferInInfoLayout = (RelativeLayout)findViewById(R.id.rl_transfer_in_inf);
	   	acceptRefuseLayout = (RelativeLayout)findViewById(R.id.rl_accept_or_refuse);
	   	addPicButton = (Button)findViewById(R.id.btn_add_pic);
	   	pictureLayout = (RelativeLayout)findViewById(R.id.rl_picture);
		pictureGrid = (GridView)findViewById(R.id.gv_picture);
		// The adapter works on the photos list itself, so later changes to it need
		// notifyDataSetChanged.
		pictureAdapter = new PictureGridAdapter(ActOrderDetailRequestTransfer.this, photos, R.layout.gridview_picture_item2);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(new TransferPhotoClickListener(this));
	    
	   	acceptButton = (Button)findViewById(R.id.btn_accept_order);
	   	refuseButton = (Button)findViewById(R.id.btn_refuse_order);
		phoneRadio = (RadioButton)findViewById(R.id.rb_phone);
		arrangeRadio = (RadioButton)findViewById(R.id.rb_arrange);
		arrangeLayout = (LinearLayout)findViewById(R.id.ll_transfer_in_arrange);
		phoneRadio.setChecked(true);
	}
	
	/**
	 * Fills the text views from the order, then sets the publish, close and accept/refuse panels
	 * to GONE before the status switch reopens the one that applies, so a reload does not leave an
	 * earlier panel showing.
	 */
	private void showOrder(FindOrderResp order){
		// An unread order triggers one MSG_READ_ORDER broadcast carrying an OrderBean with just
		// its id and order type.
		if(order.getReadFlag()==0){
			//通知主界面
			OrderBean ob = new OrderBean();
			ob.setId(order.getId());
			ob.setOrderType(order.getOrderType());
			Intent intent = new Intent();  
		    intent.setAction("MSG_READ_ORDER");
		    intent.putExtra("ORDER", ob);
		    sendBroadcast(intent);	
		}
		orderNoText.setText("转诊号："+order.getOrderNo()); 
		// Optional lines (alliance name, suggested hospital, refusal reason) are appended only
		// when they apply, so the text carries no empty labels.
		StringBuilder sb = new StringBuilder();
		if(!EmptyUtils.isEmpty(order.getConjoinedTwinsName())){
			sb.append("医联体：").append(order.getConjoinedTwinsName()).append("\n"); //医联体
		}
		sb.append("转诊医师：").append(order.getRequestName()).append("\n");
		sb.append("申请日期：").append(order.getApplyDate()).append("\n");
		sb.append("转诊类型：").append(order.getTransferTypeName()).append("\n"); //转诊类型
		sb.append("转出医院：").append(order.getRequestHospitalName());
		if(!EmptyUtils.isEmpty(order.getSuggestHospital())){
			sb.append("\n").append("申请转入医院：").append(order.getSuggestHospital());
		}
		// Status 7 is the only status that appends the refusal reason.
		if(order.getStatus()==7){
			sb.append("\n").append("订单已被拒绝。拒绝原因").append(order.getRefuseReason());
		}
		orderInfoText.setText(sb.toString());
		//患者信息
		PatientBean patient = order.getPatient();
		if(patient!=null){
			sb = new StringBuilder();
			sb.append("身份证号：").append(patient.getIdCard()).append("\n");
			sb.append("姓名：").append(patient.getName()).append("\n");
			sb.append("性别：").append(patient.getSex()).append("\n");
			sb.append("出生日期：").append(patient.getBirthday()).append("\n");
			sb.append("联系电话：").append(patient.getPhoneNo());
			patientInfoText.setText(sb.toString());
		}
		diagnosisText.setText(order.getDiagnosis());
		hisSummaryText.setText(order.getHisSummary());
		consultTargetText.setText(order.getRequirement());
		attentionsText.setText(order.getAttentions());
		
		// With photos the section is shown. With none it is hidden only for orders not related to
		// this user or in status 4, so a related order keeps the section visible for adding
		// pictures.
		photos.clear();
		photos.addAll(order.getImgs());
		if(photos.size()>0){
			pictureLayout.setVisibility(View.VISIBLE);
			pictureAdapter.notifyDataSetChanged();
		} else {
			if(!ProjectUtils.isRelatedToOrder(order)||order.getStatus()==4){
				pictureLayout.setVisibility(View.GONE); //非关联号订单无图时隐藏
			}
		}
		
		publishLayout.setVisibility(View.GONE);
		closeLayout.setVisibility(View.GONE);
		acceptRefuseLayout.setVisibility(View.GONE);
		int status =  order.getStatus();
		switch(status){
		case 0: //待发布
			publishLayout.setVisibility(View.VISIBLE);
			break;
		// A non-requester gets a single accept button when the order has an alliance id above 0,
		// otherwise the accept/refuse pair; the requester gets a cancel button.
		case 1: //待接单
			if(order.getRequestAccount()!=accountId){
				if(order.getConjoinedTwinsId()>0){
					commitButton.setVisibility(View.VISIBLE); 
					commitButton.setText("我要接单");
				} else {
					acceptRefuseLayout.setVisibility(View.VISIBLE);
				}
			} else {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			}
			break;
		case 2:
			if(order.getRequestAccount()!=accountId){
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			}
			break;
		case 3: //问诊中
			// The responder gets the editable transfer-in form prefilled from the order; the radio
			// choice comes from the stored data, so an order with neither bed number nor
			// appointment date opens on the phone option with the arrangement fields hidden.
			if(order.getResponseAccount()!=accountId){
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("立即问诊");
			} else {
				commitButton.setVisibility(View.GONE);
				closeLayout.setVisibility(View.VISIBLE);
				transferInInfoLayout.setVisibility(View.VISIBLE);
				transferInInfoText.setVisibility(View.GONE);
				transferInInfoDataLayout.setVisibility(View.VISIBLE);
				sickroomNoEdit.setEditTxt(order.getSickroomNo());
				bedNoEdit.setEditTxt(order.getBedNo());
				appointmentDateEdit.setEditTxt(order.getAppointmentDate());
				doctorPhoneEdit.setEditTxt(order.getContactPhone()); //联系电话

				if(EmptyUtils.isEmpty(order.getBedNo())&&EmptyUtils.isEmpty(order.getAppointmentDate())){
					arrangeLayout.setVisibility(View.GONE);
					isArranged = false;
					phoneRadio.setChecked(true);
					arrangeRadio.setChecked(false);
				} else {
					arrangeLayout.setVisibility(View.VISIBLE);
					isArranged = true;
					phoneRadio.setChecked(false);
					arrangeRadio.setChecked(true);
				}
			}
			break;
		// Read-only transfer-in details; the bed number and appointment date lines appear only
		// when a bed number was stored.
		case 4:
			commitLayout.setVisibility(View.GONE);
			transferInInfoLayout.setVisibility(View.VISIBLE);
			transferInInfoDataLayout.setVisibility(View.GONE);
			transferInInfoText.setVisibility(View.VISIBLE);
			StringBuilder sb2 = new StringBuilder();
			sb2.append("接收医师：").append(order.getResponseName()).append("\n");
			sb2.append("转入医院：").append(order.getResponseHospitalName()).append("\n");
			sb2.append("科室病室：").append(order.getSickroomNo()).append("\n");
			if(!EmptyUtils.isEmpty(order.getBedNo())){ 
				sb2.append("病床号：").append(order.getBedNo()).append("\n");
				sb2.append("转入预约时间：").append(order.getAppointmentDate()).append("\n");
			}
			sb2.append("联系电话：").append(order.getContactPhone());
			transferInInfoText.setText(sb2.toString());
			break;
		case 5:
		case 6:
		case 7:
			// For statuses 5, 6 and 7 only the requester may republish; everyone else loses the
			// commit area.
			if(order.getRequestAccount()==accountId){
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("重新发布");
			} else {
				commitLayout.setVisibility(View.GONE);
			}
		    break;
		}
		// Runs after the switch so it overrides it: the commit area is hidden for unrelated orders
		// in any status but 1, and always when the source counts as finished.
		if((!ProjectUtils.isRelatedToOrder(order)&&status!=1)||ProjectUtils.isFinishedStatus(source)){
			commitLayout.setVisibility(View.GONE);
		}
		if((!ProjectUtils.isRelatedToOrder(order))||order.getStatus()==4){
			//非关联号订单或状态为4时不显示添加图片按钮
			addPicButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Dispatches clicks by view id. The two radio cases set both buttons, arrangeLayout and
	 * isArranged together, the same way showOrder does for status 3, so the form and the flag
	 * never disagree.
	 */
	public void doClick(View view){
		switch(view.getId()){
		case R.id.btn_commit:
			handleCommit();
			break;
		case R.id.btn_cancel_publish: // 取消订单
		case R.id.btn_cancel_pay:
			showCancelDialog();
			break;
		case R.id.btn_publish: //发布订单
			openPublish();
			break;
		case R.id.btn_refuse_order: // 拒绝接单
			showRefuseMenu(view);
			break;
		case R.id.btn_accept_order: // 接单
			showAcceptDialog();
			break;
		case R.id.btn_close: //结单
			confirmClose();
			break;
		case R.id.btn_save: //保存
			// The save button always sends type "0"; the close path goes through confirmClose and
			// its confirmation dialog instead.
			saveOrderTransfer("0");
			break;
		case R.id.btn_response_chat: // 立即问诊
		case R.id.btn_chat: // 立即问诊
			openChat();
			break;
		case R.id.rb_phone:
			arrangeLayout.setVisibility(View.GONE);
			isArranged = false;
			phoneRadio.setChecked(true);
			arrangeRadio.setChecked(false);
			break;
		case R.id.rb_arrange:
			arrangeLayout.setVisibility(View.VISIBLE);
			isArranged = true;
			phoneRadio.setChecked(false);
			arrangeRadio.setChecked(true);
			break;
		case R.id.btn_add_pic:
			openAddPhoto();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the refusal menu from stored template messages of kind "2", one item per template's
	 * remind content, and hands the listener the same item list.
	 */
	private void showRefuseMenu(View view){
		List<MenuItem> data = new ArrayList<MenuItem>();
		List<ModelMessageBean> ms = ProjectUtils.queryModelMessages(appContext, "2");
		for(ModelMessageBean m:ms){
			data.add(new MenuItem(m.getRemindContent()));
		}
		TopRightMenu menu = new TopRightMenu(this, view, 200, 0, 0, data, 0);
		TransferMenuItemListener listener = new TransferMenuItemListener(this, data);
		menu.setOnItemClickListener(listener);
	}
	
	private void openAddPhoto(){
		jumpintent.setClass(ActOrderDetailRequestTransfer.this, ActAddPhotoDetail.class);
		jumpintent.putExtra("ID", orderId);
		// Request code 16 ties this launch to the refresh handling in onActivityResult.
		startActivityForResult(jumpintent, 16);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Only request 16 is handled, and the order is reloaded when the returned intent has
        // NEED_REFRESH true, whatever the result code.
        switch(requestCode) {
        case 16: 
        	if(returnedIntent!=null){
        		boolean isRefresh = returnedIntent.getBooleanExtra("NEED_REFRESH", false); //是否需要刷新订单数据
        		if(isRefresh){
        			loadOrder(orderId);
        		}
        	}
            break;
        }
	}
	
	/**
	 * Copies the order into an OrderBean by a Gson round trip, which carries over fields whose
	 * JSON names match, then sets patient id and name from the nested patient when there is one.
	 * The chat partner comes from ProjectUtils.getCounterpartAccount, and FLAG_ACTIVITY_CLEAR_TOP
	 * closes the activities above an existing chat screen in the task instead of stacking a new
	 * one.
	 */
	private void openChat(){
		Gson gson = new Gson();
		OrderBean orderBean = gson.fromJson(gson.toJson(order), OrderBean.class);
		PatientBean patient = order.getPatient();
		if(patient!=null){
			orderBean.setPatientId(patient.getId());
			orderBean.setPatientName(patient.getName());
		}
		jumpintent.setClass(ActOrderDetailRequestTransfer.this, ActChat.class);
		jumpintent.putExtra("ORDER",orderBean);
		jumpintent.putExtra("userId", ProjectUtils.getCounterpartAccount(orderBean));
		jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpintent);
	}
	
	/**
	 * Passes the order's id and assign type plus this screen's orderType to ActAddPhoto, then
	 * finishes this screen.
	 */
	private void openPublish(){
		// 获取派单方式
		String assignType = order.getAssignType();
		jumpintent.setClass(ActOrderDetailRequestTransfer.this, ActAddPhoto.class);
		jumpintent.putExtra("ID", order.getId());
		jumpintent.putExtra("ASSIGN_TYPE", assignType);
		jumpintent.putExtra("TYPE", orderType);
		startActivityForResult(jumpintent, 3);
		finish();
	}

	/**
	 * Repeats showOrder's status branching so the single commit button does what its label says;
	 * in status 4 it only hides the button.
	 */
	private void handleCommit(){
		if(order==null){
			showCenterToast("无法操作空订单");
			return;
		}
		int status =  order.getStatus();
		switch(status){
		case 1: //待接单
			if(order.getRequestAccount()!=accountId){
				showAcceptDialog();
			} else {
				showCancelDialog();
			}
			break;
		case 2:
			showCancelDialog();
			break;
		case 3: //问诊中
			openChat();
			break;
		case 4:
			commitButton.setVisibility(View.INVISIBLE);
			break;
		case 5:
		case 6:
		case 7:
			openPublish();
		    break;
		}
	}
	
	/**
	 * No request is sent here; whatever happens next is up to the listener given for each button,
	 * both built with this activity.
	 */
	private void showAcceptDialog(){
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否接单？");
		builder.setPositiveButton("是",new TransferConfirmDialogListener(this));
		builder.setNegativeButton("否",new TransferDismissListener(this));
		builder.create().show();
	}
	
	private void showCancelDialog(){
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否取消该订单？");
		builder.setPositiveButton("是",new TransferDismissThenRefreshListener(this));
		builder.setNegativeButton("否",new TransferCancelDialogListener(this));
		builder.create().show();
	}
	
	/**
	 * Checks the transfer-in form top to bottom and stops at the first gap, toasting and scrolling
	 * to it: sickroom always, bed number and appointment date only when isArranged, then contact
	 * phone. Only when all pass does it hide the keyboard and ask for confirmation with a tip
	 * chosen by orderType.
	 */
	private void confirmClose(){
		String sickroomNo = sickroomNoEdit.getEditTxt();
		String bedNo = bedNoEdit.getEditTxt();
		String appointmentDate = appointmentDateEdit.getEditText();
		String doctorPhone = doctorPhoneEdit.getEditTxt();
		if(EmptyUtils.isEmpty(sickroomNo)){
			showCenterToast("请输入科室病室");
			smoothScrollTo(scrollView, sickroomNoEdit);
			return;
		}
		if(isArranged){
			if(EmptyUtils.isEmpty(bedNo)){
				showCenterToast("请输入病床号");
				smoothScrollTo(scrollView, bedNoEdit);
				return;
			}
			if(EmptyUtils.isEmpty(appointmentDate)){
				showCenterToast("请选择转入预约时间");
				smoothScrollTo(scrollView, appointmentDateEdit);
				return;
			}
		}
		if(EmptyUtils.isEmpty(doctorPhone)){ //联系电话
			showCenterToast("请输入联系电话");
			smoothScrollTo(scrollView, doctorPhoneEdit);
			return;
		}
		hideKeyboard(doctorPhoneEdit.getEditView());
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage(ProjectUtils.getCloseConfirmTip(orderType));
		builder.setPositiveButton("是",new TransferSubmitDialogListener(this));
		builder.setNegativeButton("否",new TransferNoticeDismissListener(this));
		builder.create().show();
	}


    /**
	 * Handler-处理函数。
	 */
	@Override
	public void handleMsg(Message msg) {

		// Every handled branch clears isHttping and dismisses the progress dialog before acting,
		// and codes not listed go to the superclass. 104 stores the reply as the current order and
		// redraws it; 88 toasts the server message and reloads.
		if(msg.what==104){
			isHttping = false; //结束请求
			dimissProDialog();
			order =(FindOrderResp) msg.obj;
			showOrder(order);
		 } else if(msg.what==88){
			isHttping = false; //结束请求
			dimissProDialog();
			SimpleResp resp =(SimpleResp) msg.obj;
			showCenterToast(resp.getMsg());
			loadOrder(orderId);
		 } else if(msg.what==90){ //成功取消订单
			isHttping = false; //结束请求
			dimissProDialog();
			SimpleResp resp =(SimpleResp) msg.obj;
			showDialog("系统提示","订单取消成功",true,orderType);
		} else if(msg.what==120){
			isHttping = false; //结束请求
			dimissProDialog();
			// Opens the QR payment screen with the order's id and price, and does nothing more
			// when no order is loaded.
			if(order!=null){
				jumpintent.setClass(ActOrderDetailRequestTransfer.this, ActPay2DCode.class);
				jumpintent.putExtra("ID", order.getId());
				jumpintent.putExtra("PRICE", order.getPrice());
				startActivity(jumpintent);
			}
		} else if(msg.what==91){ //结单或保存成功
			isHttping = false; //结束请求
			dimissProDialog();
			int flag = msg.arg1; //1-提交，其他-保存
			if(flag==1){
				showDialog("系统提示", ProjectUtils.getCompletedTip(orderType), true, orderType);
			}else {
				showCenterToast("保存成功");
			}
		} else if(msg.what==98){
			// Toasts the server message, then returns to the order list for this order type.
			isHttping = false; //结束请求
			dimissProDialog();
			SimpleResp resp =(SimpleResp) msg.obj;
			showCenterToast(resp.getMsg());
			backToOrderList(orderType);
		 } else {
			 super.handleMsg(msg);
		}
	}
	
    /**
	 * 请求后台,查找订单
	 * @param orderId
	 */
	private void loadOrder(long orderId){
		// Without a network the toast is the only effect: no progress dialog, isHttping unchanged,
		// and the displayed order stays as it was.
		if(appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// The order id is the only parameter of the lookup.
			params.add("orderId", String.valueOf(orderId));
			runOrderQuery(handler,  params);
		} else { 
			Toast.makeText(ActOrderDetailRequestTransfer.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}


	private void runOrderQuery(Handler handler, MultiValueMap<String, String> params){
		// The task runs on a new plain thread, off the UI thread, and is handed the handler whose
		// messages handleMsg processes.
		new Thread(new TransferFindOrderTask(this, handler, params)).start();
	}
	
	/**
	 * 请求后台,接单
	 */
	final void requestAccept(){
		// Sends the current account together with the screen's orderId field, not the loaded
		// order's id.
		if(appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));//医生ID
			map.add("orderId", String.valueOf(orderId));//订单ID
			runAccept(handler, map);
		} else { //无网提示
			Toast.makeText(ActOrderDetailRequestTransfer.this, getResources().getString(R.string.net_unavailable_txt),Toast.LENGTH_SHORT).show();
		}
	}
	
	private void runAccept(Handler handler, MultiValueMap<String, String> map){
		new Thread(new TransferSubmitTask(this, handler, map)).start();
	}
	
	/**
	 * 请求后台,取消订单
	 */
	void cancelOrder(long orderId){
		if(appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			// Reads accountId from SharedPrefs again instead of using the field, and takes the
			// order id as an argument.
			map.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));//医生ID
			map.add("orderId", String.valueOf(orderId));//订单ID
			runCancel(handler, map);
		} else { //无网提示
			Toast.makeText(ActOrderDetailRequestTransfer.this, getResources().getString(R.string.net_unavailable_txt),Toast.LENGTH_SHORT).show();
		}
	}
	
	private void runCancel(Handler handler, MultiValueMap<String, String> map){
		new Thread(new TransferCancelTask(this, handler, map)).start();
	}
	
	/**
	 * 请求后台保存对诊断信息
	 * @param type "0"--保存，其他--确认提交
	 */
	void saveOrderTransfer(String type){
		// Unlike confirmClose, nothing is validated here, so the save button sends whatever the
		// fields hold, blanks included.
		if(appContext.isNetworkConnected()){
			String sickroomNo = sickroomNoEdit.getEditTxt();
			String bedNo = bedNoEdit.getEditTxt();
			String appointmentDate = appointmentDateEdit.getEditText();
			String doctorPhone = doctorPhoneEdit.getEditTxt();
			// With the phone option chosen, bed number and appointment date are sent empty, so
			// values typed before switching options are dropped.
			if(!isArranged){
				bedNo = "";
				appointmentDate = "";
			}
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			ReqCloseOrderTransferBean req = new ReqCloseOrderTransferBean();
			req.setAppointmentDate(appointmentDate);
			req.setBedNo(bedNo);
			req.setSickroomNo(sickroomNo);
			req.setContactPhone(doctorPhone); //联系电话
			Gson gson = new Gson();
			String jsonString = gson.toJson(req);
			// The form goes as one JSON string under "params", next to orderId and the type flag.
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("orderId", String.valueOf(orderId));
			map.add("params", jsonString);
			map.add("type", type);
			runSaveTransfer(handler, map);
		} else { //无网提示
			Toast.makeText(ActOrderDetailRequestTransfer.this, getResources().getString(R.string.net_unavailable_txt),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 关闭订单
	 */
	private void runSaveTransfer(Handler handler, MultiValueMap<String, String> map){
		// The same TransferTypeTask carries both save and submit; only the type value tells them
		// apart.
		new Thread(new TransferTypeTask(this, handler, map)).start();
	}
	
	/**
	 * 请求后台,拒绝订单
	 */
	void refuseOrder(String reason){
		if(appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));//医生ID
			map.add("orderId", String.valueOf(orderId));//订单ID
			// The reason text is sent as given, with no check for an empty value.
			map.add("reason", reason);
			runRefuse(handler, map);
		} else { //无网提示
			Toast.makeText(ActOrderDetailRequestTransfer.this, getResources().getString(R.string.net_unavailable_txt),Toast.LENGTH_SHORT).show();
		}
	}
	
	private void runRefuse(Handler handler, MultiValueMap<String, String> map){
		new Thread(new TransferConfirmTask(this, handler, map)).start();
	}	

}
