/*
 * Hosts the chat screen: it places a MyChatFragment for the peer or group id in the launching
 * intent, and builds service actions around the optional ORDER and UNION extras, which choose the
 * popup menu, the button targets and the request payloads. Server calls share one pattern: a
 * starter checks the network, usually shows the progress dialog and sets isHttping, then a private
 * overload posts the form on a new thread. That overload either sends a Message whose what code
 * handleMsg switches on, or calls onHttpFailed when the response is null. Screens launched for a
 * result report back through onActivityResult, keyed by their request codes, and their data
 * becomes fragment messages. A receiver registered in onCreate and removed in onDestroy turns
 * payment and new-order broadcasts into chat updates. Every launch reuses the one jumpintent, so
 * extras put for one screen stay on it for later launches unless removed.
 */
package com.hyphenate.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.view.menu.MenuBuilder;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.runtimepermissions.PermissionsManager;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.util.EasyUtils;
import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.adapter.MenuAdapter;
import com.cyrilix.app.ApiClient;
import com.cyrilix.app.AppContext;
import com.cyrilix.app.AppException;
import com.cyrilix.app.URLs;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.CosUploadHelper;
import com.cyrilix.utils.CosUploadManager;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.CreateOrderPrepayResp;
import com.eldaro.palmdoctor.beans.FindOrderImgListResp;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.FollowupplantaskitemusedAddResp;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.NameValueBean;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.QuestionnaireBean;
import com.eldaro.palmdoctor.beans.UnionBean;
import com.eldaro.palmdoctor.beans.UploadImgUrlResp;
import com.eldaro.palmdoctor.ui.ActHelp;
import com.eldaro.palmdoctor.ui.ActMainDoctor;
import com.eldaro.palmdoctor.ui.ActMainPatient;
import com.eldaro.palmdoctor.ui.ActModelMessageSelect;
import com.eldaro.palmdoctor.ui.ActOrderListHomeDoctorConsult;
import com.eldaro.palmdoctor.ui.ActOrderListOneUnion;
import com.eldaro.palmdoctor.ui.ActPatientInfo;
import com.eldaro.palmdoctor.ui.ActPatientTag;
import com.eldaro.palmdoctor.ui.ActPhotoGroup;
import com.eldaro.palmdoctor.ui.ActQuestionnaireList;
import com.eldaro.palmdoctor.ui.ActRequestConsult;
import com.eldaro.palmdoctor.ui.ActRequestDoorService;
import com.eldaro.palmdoctor.ui.ActRequestHomeDoctorConsult;
import com.eldaro.palmdoctor.ui.ActRequestOperation;
import com.eldaro.palmdoctor.ui.ActRequestReviewConsult;
import com.eldaro.palmdoctor.ui.ActRequestTransfer;
import com.eldaro.palmdoctor.ui.ActSendReviewTask;
import com.eldaro.palmdoctor.ui.ActTaskPlanListMain;
import com.eldaro.palmdoctor.ui.WebViewH5Activity;
import com.tencent.cos.model.PutObjectResult;
import com.zaaach.toprightmenu.TopRightMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 聊天页面
 *
 */
public class ActChat extends EaseBaseActivity {
	/**
	 * Static handle to the live chat screen, set in onCreate and cleared again in onDestroy.
	 */
	public static ActChat activityInstance;
	/**
	 * Popup opened by showPopMenu; closePopWindow dismisses it and sets it back to null, so a
	 * later closePopWindow call does nothing.
	 */
	private PopupWindow popupWindow;
	MyChatFragment chatFragment;
	/**
	 * Peer id read from the "userId" extra; onNewIntent compares against it, and the pay-success
	 * command message is addressed to it.
	 */
	String toChatUsername;
	/**
	 * Read with a default of 1; the new-order receiver uses 1 versus 2 to decide which order types
	 * are announced in this chat, and doViewConsultList acts only on 1.
	 */
	int chatType;

	protected AppContext appContext;
	/**
	 * Set to true before each request and back to false when handleMsg or onHttpFailed processes
	 * the outcome.
	 */
	protected Boolean isHttping = false;
	/**
	 * Shared intent reused by every launch from this screen; extras accumulate across launches
	 * unless a caller removes them, as the transfer branch of handleMsg does with TYPE.
	 */
	protected Intent jumpintent;
	protected ProgressDialog progressDialog;
	/**
	 * Upload manager, initialised with the application context in onCreate and handed to
	 * CosUploadHelper by doUploadImg.
	 */
	CosUploadManager bizService;
	
	/**
	 * Every response Message funnels through handleMsg; any exception thrown there, such as a
	 * ClassCastException from an unexpected obj, is caught and dropped so the loop keeps running.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				handleMsg(msg);
			} catch (Exception e) {
			}
		}
	};

	// 接受消息的广播
	private ReceiveMsgBroadCastReceiver msgBroadcastReceiver;
	/**
	 * Either of these may be null when the extra is missing; getServiceMenu prefers order over
	 * union when both are present.
	 */
	private OrderBean order;
	private UnionBean union;

	/**
	 * Listens for two in-app actions; the receiver stays registered until onDestroy unregisters
	 * it.
	 */
	private void initMsgBroadCastReceiver() {
		msgBroadcastReceiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MSG_CHAT_PAY_SUCCESS");
		intentFilter.addAction("MSG_ORDER_NEW");
		// On API 33 and above a receiver must declare whether it is exported, so the flagged
		// overload is used there.
		if (Build.VERSION.SDK_INT >= 33) {
			// Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
			registerReceiver(msgBroadcastReceiver, intentFilter, 0x4);
		} else {
			registerReceiver(msgBroadcastReceiver, intentFilter);
		}
	}

	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收广播
			if ("MSG_CHAT_PAY_SUCCESS".equals(intent.getAction())) {
				// The id of the message being paid for is read from shared preferences; with no
				// stored id nothing is updated and no command is sent.
				String msgId = SharedPrefs.getString("payingMsgId");
				if (!EmptyUtils.isEmpty(msgId)) {
					EMMessage msg = EMClient.getInstance().chatManager()
							.getMessage(msgId);
					if (msg != null) {
						// The flag is written both to the SDK's store and to the fragment's
						// conversation copy before refreshing, so the list redraws with the paid
						// state.
						msg.setAttribute("payed", true);
						if (order != null) msg.setAttribute("requestName", order.getRequestName());
						EMClient.getInstance().chatManager().updateMessage(msg);
						chatFragment.conversation.updateMessage(msg);
						chatFragment.refreshListView();
						// 通知对方，已经支付
						EMMessage cmdMsg = EMMessage
								.createSendMessage(EMMessage.Type.CMD);
						// The command always goes out as a single chat, carrying the same msgId so
						// the receiving side can locate the matching message.
						cmdMsg.setChatType(EMMessage.ChatType.Chat);
						EMCmdMessageBody body = new EMCmdMessageBody(
								"IM_MSG_PAY_SUCCESS");
						cmdMsg.addBody(body);
						cmdMsg.setTo(toChatUsername);
						cmdMsg.setAttribute("msgId", msgId);
						if (order != null) cmdMsg.setAttribute("requestName", order.getRequestName());
						EMClient.getInstance().chatManager()
								.sendMessage(cmdMsg);
					}
				}
			} else if("MSG_ORDER_NEW".equals(intent.getAction())){
				String orderId = intent.getStringExtra("ORDER_ID");
				String type = intent.getStringExtra("TYPE");
				// Both extras are required; if either is empty the broadcast is ignored.
				if(EmptyUtils.anyEmpty(orderId,type)) return;
				// An order is announced only when its kind matches the chat kind: in chatType 1
				// the type must not be a union order type, in chatType 2 it must be one; other
				// chatType values announce nothing.
				if((chatType == 1 && !ProjectUtils.isUnionOrderType(Integer.parseInt(type)))||
						(chatType == 2 && ProjectUtils.isUnionOrderType(Integer.parseInt(type)))){
					// The announcement text joins the stored user name, a fixed phrase and the
					// service name derived from the numeric type.
					chatFragment.sendOrderMessage(type,orderId, SharedPrefs.getString("name")+"发起了一个"+ProjectUtils.getServiceName(ActChat.this, Integer.parseInt(type))+"订单");
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		activityInstance = this;
		// Both extras are optional; their presence decides which menus and actions work later.
		order = getIntent().getParcelableExtra("ORDER");
		union = getIntent().getParcelableExtra("UNION");
		// get user id or group id
		toChatUsername = getIntent().getExtras().getString("userId");
		// 1=single chat
		chatType = getIntent().getExtras().getInt("chatType", 1);
		chatFragment = new MyChatFragment();
		//pass parameters to chat fragment
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		AppManager.getAppManager().addActivity(this);

		jumpintent = new Intent();
		progressDialog = new ProgressDialog(this);
		appContext = AppContext.getInstance();
		initMsgBroadCastReceiver();
		mGesture = new GestureDetector(this, mGestureListener);
		bizService = CosUploadManager.getInstance();
		bizService.init(this.getApplicationContext());
		// Only a single chat opened with a saved order of type 6 triggers this lookup; its reply
		// reaches case 104 of handleMsg, which starts a screen only when the response msg is
		// "transfer".
		if(chatType == 1 && order != null && order.getId() > 0 && order.getOrderType() == 6){
			doFindOrder(order.getId(),"");
		}
	}

	/**
	 * Click handler for the union buttons in the layout; ids not listed fall through and do
	 * nothing.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.btn_union_operation:
				doOperationMenu(v);
				break;
			case R.id.btn_note:
				doNote();
				break;
			case R.id.btn_union_consult:
				doBeginUnionConsult();
				break;
			case R.id.btn_union_help:
				doUnionHelp();
				break;
			case R.id.btn_union_service_list:
				doViewUnionServiceList();
				break;
			case R.id.btn_union_service_statistic:
				doUnionStatistic();
				break;
			case R.id.btn_union_transfer:
				doRequestTransfer();
		}
	}

	private void doUnionStatistic() {
		if(union !=null) {
			// The URL carries the union id plus a freshly generated message id as a cache-busting
			// rand value; request code 23 lets onActivityResult send back an article or follow-up
			// plan.
			String url = String.format("%s/statistics/twins.html?twinsId=%d&rand=%d", "https://app.example", union.getId(), ProjectUtils.generateMsgId());
			jumpintent.setClass(this, WebViewH5Activity.class);
			jumpintent.putExtra("WAP_URL", url);
			startActivityForResult(jumpintent, 23);
		}
	}

	private void doUnionHelp() {
		jumpintent.setClass(this,ActHelp.class);
		// Help text comes from a stored template; when no template is found the help screen opens
		// without a CONTENT extra set here.
		ModelMessageBean msg = ProjectUtils.queryModelMessage(appContext,"11",String.valueOf(5));
		if(msg !=null){
			jumpintent.putExtra("CONTENT", msg.getRemindContent());
		}
		startActivity(jumpintent);
	}

	private void doOperationMenu(View view) {
		List<com.zaaach.toprightmenu.MenuItem> menuItems = new ArrayList<>();
		menuItems.add(new com.zaaach.toprightmenu.MenuItem("请求手术"));
		menuItems.add(new com.zaaach.toprightmenu.MenuItem("安排手术"));
		menuItems.add(new com.zaaach.toprightmenu.MenuItem("手术排班表"));
		// Position 0 requests an operation (0), 1 arranges one (1) and 2 opens the patient's task
		// plans.
		new TopRightMenu(this, view, 100, 0, 0, menuItems, 0).setOnItemClickListener(position -> {
			if(position == 0){
				doRequestOperation(0);
			} else if(position ==1){
				doRequestOperation(1);
			} else if(position ==2){
				doMyTaskPlan();
			}
		});
	}

	/**
	 * Opens the patient card with SOURCE 4; without an order or with a patient id of 0 or less
	 * nothing happens.
	 */
	public void doNote(){
		if(order != null && order.getPatientId() > 0){
			//view patient by card
			jumpintent.setClass(this, ActPatientInfo.class);
			jumpintent.putExtra("ID", String.valueOf(order.getPatientId()));
			jumpintent.putExtra("SOURCE", 4);
			startActivity(jumpintent);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static handle and unregistering here pairs with the setup done in onCreate.
		super.onDestroy();
		activityInstance = null;
		if(msgBroadcastReceiver != null) unregisterReceiver(msgBroadcastReceiver);
		AppManager.getAppManager().removeActivity(this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // A different or missing userId makes equals return false, so this screen finishes and a
        // fresh one starts for the new peer, keeping a single chat screen at a time.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called here; the fragment handles back itself. When this is
		// the only activity left, the patient or doctor home screen is started so the user has
		// somewhere to return to.
		hideSoftKeyboard();
		chatFragment.onBackPressed();
		if (EasyUtils.isSingleActivity(this)) {
			Intent intent = ProjectUtils.isPatient()?new Intent(this, ActMainPatient.class):new Intent(this, ActMainDoctor.class);
			startActivity(intent);
		}
		// The activity is taken off the app's activity stack here as well as in onDestroy.
		AppManager.getAppManager().removeActivity(this);
	}
 
	public String getToChatUsername(){
	    return toChatUsername;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * The PopupMenu serves only to inflate the menu resource into a Menu; its items are shown
	 * through MenuAdapter in a ListView inside a PopupWindow anchored under the group view.
	 */
	public void showPopMenu(ViewGroup group){
		View levelPopView = LayoutInflater.from(this).inflate(R.layout.popup_level1_layout,
				null);
		ListView lvChoice = (ListView) levelPopView.findViewById(R.id.lv_choice);
		PopupMenu menu = new PopupMenu(this, group);
		// The resource id comes from getServiceMenu, so the visible items depend on the order type
		// and on which side of the order this account is.
		getMenuInflater().inflate(getServiceMenu(), menu.getMenu());
		final MenuAdapter adapter = new MenuAdapter(this, menu.getMenu(), R.layout.list_row_menu_pop);
		lvChoice.setAdapter(adapter);
		lvChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItem menuItem = (MenuItem) adapter.getItem(position);
				switch (menuItem.getItemId()){
					case R.id.service_req_home_doctor:
					case R.id.service_res_home_doctor:
						doBeginPatientConsult();
						break;
					case R.id.service_req_door_service:
					case R.id.service_res_door_service:
						doReqDoorService();
						break;
					case R.id.service_send_recheck:
						doSendReviewTask();
						break;
					case R.id.service_req_leader_consult:
						doReviewConsult();
						break;

					case R.id.service_send_price:
						doSendPriceDlg();
						break;
					case R.id.service_view_consult_list:
						doViewConsultList();
						break;
					case R.id.service_req_offsite_operation:
						doRequestOperation(0);
						break;
					case R.id.service_res_offsite_operation:
						doRequestOperation(1);
						break;
					case R.id.service_send_net_visit_plan:
						doSendNetVisitPlan();
						break;
					case R.id.service_send_net_patient_article:
						doSendPatientArticle();
						break;
					case R.id.service_view_net_visit_detail:
						doViewOrderDetail();
						break;
					case R.id.service_req_transfer:
						doRequestTransfer();
						break;
					case R.id.service_send_medical_record:
						doSendMedicalRecord();
						break;
					case R.id.service_send_questionnaire:
						doGetQuestionnaire();
						break;
					case R.id.service_send_doctor_advice:
						doSendDoctorAdvice();
						break;
					case R.id.service_send_doctor_prompt:
						doSendDoctorPrompt();
						break;
					case R.id.service_close:
						doCloseDlg();
						break;
				}
				// The popup closes after every tap, including taps on items this switch does not
				// handle.
				closePopWindow();
			}
		});
		// Full screen width; the window is focusable only on API 18 and below.
		popupWindow = new PopupWindow(levelPopView,ScreenUtils2.getScreenWidth(this),ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(Build.VERSION.SDK_INT <= 18);
		popupWindow.showAsDropDown(group, 10, 20);
	}

	/**
	 * Request code 6 brings back the chosen PATIENT, which onActivityResult sends as a
	 * medical-record message.
	 */
	final void  doSendMedicalRecord(){
		jumpintent.setClass(this, ActPatientTag.class);
		jumpintent.putExtra("TYPE", 3);
		startActivityForResult(jumpintent,6);
	}
	final void doMyTaskPlan(){
		// Needs an order with a positive patient id; otherwise the tap does nothing.
		if(order != null && order.getPatientId() > 0){
			jumpintent.setClass(this, ActTaskPlanListMain.class);
			jumpintent.putExtra("PATIENT_ID", order.getPatientId());
			startActivity(jumpintent);
		}
	}
	final void  doSendReviewTask(){
		jumpintent.setClass(this, ActSendReviewTask.class);
		// Request code 24 returns the task fields that case 24 of onActivityResult sends.
		jumpintent.putExtra("ORDER",order);
		startActivityForResult(jumpintent,24);
	}
	final void doSendPatientArticle() {
		// The web page receives the current account id; its selection returns through request code
		// 23.
		String url = String.format("%s/#/TeachArticle/List?accountId=%d&clientType=TO_CHAT_APP", "https://app.example", SharedPrefs.getLong("accountId"));
		jumpintent.setClass(this, WebViewH5Activity.class);
		jumpintent.putExtra("WAP_URL", url);
		startActivityForResult(jumpintent, 23);
	}

	final void doSendNetVisitPlan() {
		if(order != null && order.getPatientId() >0){
			long accountId = SharedPrefs.getLong("accountId");
			// Both requestAccountId and accountId carry the current account, while
			// responseAccountId is the counterpart derived from the order; without a valid patient
			// a toast is shown instead.
			String url = String.format("%s/#/FollowUpPlan/PlanList?accountId=%d&patientId=%d&clientType=TO_CHAT_APP&requestAccountId=%d&responseAccountId=%s"
					, "https://app.example", accountId, order.getPatientId(),accountId,ProjectUtils.getCounterpartAccount(order));
			jumpintent.setClass(this, WebViewH5Activity.class);
			jumpintent.putExtra("WAP_URL", url);
			startActivityForResult(jumpintent, 23);
		} else {
			showCenterToast("随访关系错误");
		}
	}

	final void doSendDoctorPrompt(){
		NameValueBean currentModel = new NameValueBean();
		currentModel.setName("提醒");
		currentModel.setType("0");
		jumpintent.setClass(this, ActModelMessageSelect.class);
		jumpintent.putExtra("CAPTION", "选择" + currentModel.getName() + "模板");
		jumpintent.putExtra("NAMEVALUE_OBJECT", currentModel);
		jumpintent.putExtra("SINGLE_SELECT", true);
		// FROM_ROW 1 marks a prompt; case 22 reads it back to title the message as a reminder.
		jumpintent.putExtra("FROM_ROW", 1);
		startActivityForResult(jumpintent, 22);
	}

	final void  doSendDoctorAdvice(){
		NameValueBean currentModel = new NameValueBean();
		currentModel.setName("医嘱");
		currentModel.setType("1");
		jumpintent.setClass(this, ActModelMessageSelect.class);
		jumpintent.putExtra("CAPTION", "选择" + currentModel.getName() + "模板");
		jumpintent.putExtra("NAMEVALUE_OBJECT", currentModel);
		jumpintent.putExtra("SINGLE_SELECT", true);
		// FROM_ROW 2 here makes case 22 choose the advice title instead of the reminder title.
		jumpintent.putExtra("FROM_ROW", 2);
		startActivityForResult(jumpintent, 22);
	}

	final void  doGetQuestionnaire(){
		jumpintent.setClass(this, ActQuestionnaireList.class);
		// Request code 18 returns a list of questionnaires, each saved as a task item.
		startActivityForResult(jumpintent,18);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; every case acts only when data is non-null.
		switch (requestCode) {
			case 6:
				if(data != null) {
					PatientSimpleBean p = data.getParcelableExtra("PATIENT");
					// For a patient named Li the text sent reads 病历(Li), together with the patient
					// id.
					String msg = String.format("病历(%s)",p.getName());
					chatFragment.sendPatientId(msg, p.getId());
				}
				break;
			case 18:
				if(data != null) {
					// An order is required because the save request reads its patient id; each
					// selected questionnaire is posted separately, and each reply produces its own
					// questionnaire message through code 67.
					if(order == null){
						showCenterToast("订单不存在");
						return;
					}
					ArrayList<QuestionnaireBean> list =  data.getParcelableArrayListExtra("QUESTIONNAIRE_LIST");
					for(QuestionnaireBean bean: list){
						doFollowupplantaskitemusedAdd(bean);
					}
				}
				break;
			case 23:
				if(data != null) {
					String subTaskType = data.getStringExtra("SUB_TASK_TYPE");
					String id = data.getStringExtra("ID");
					String title = data.getStringExtra("TITLE");
					// Only the ARTICLE and FOLLOW_UP sub-task types are sent; any other value is
					// ignored.
					if("ARTICLE".equals(subTaskType)){
						chatFragment.sendTeachArticle(title,id);
					} else if("FOLLOW_UP".equals(subTaskType)){
						chatFragment.sendFollowupPlan(title, id);
					}
				}
				break;
			case 22:
				if(data != null) {
					final String msg = data.getStringExtra("CONTENT");
					// FROM_ROW 1 gives the reminder title and any other value, including a missing
					// one that defaults to 0, gives the advice title.
					final String title = data.getIntExtra("FROM_ROW", 0)==1?"医师提醒":"医师医嘱";
					// Empty template content returns before confirmation, which also skips the
					// super call below.
					if(EmptyUtils.isEmpty(msg)) return;
					AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
					builder.setTitle("确认发送");
					builder.setMessage(msg);
					builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							chatFragment.sendModelMessage(title, msg);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.create().show();
				}
				break;
			case 24:
				if(data != null) {
					String taskId = data.getStringExtra("TASK_ID");
					String hasCheckItems = data.getStringExtra("HAS_CHECK_ITEMS");
					String content = data.getStringExtra("CONTENT");
					String message = data.getStringExtra("MESSAGE");
					String taskTime = data.getStringExtra("TASK_TIME");
					// The review task is sent to the chat only when no task time came back.
					if(EmptyUtils.isEmpty(taskTime)){
						chatFragment.sendReviewTask("复查复诊任务",taskId,hasCheckItems,content,message);
					}
				}
				break;

		}
		// Reached for every request code unless case 18 or case 22 returned early.
		super.onActivityResult(requestCode, resultCode, data);
	}
	final void closePopWindow(){
		if(popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Opens a review consultation (TYPE 14) for the order and its patient; without a valid patient
	 * only a toast is shown.
	 */
	private void doReviewConsult(){
		if(order != null && order.getPatientId() > 0) {
			jumpintent.setClass(this, ActRequestReviewConsult.class);
			jumpintent.putExtra("TYPE", 14);
			jumpintent.putExtra("ID", order.getId());
			jumpintent.putExtra("PATIENT_ID", order.getPatientId());
			startActivity(jumpintent);
		} else {
			showCenterToast("随访关系出错");
		}
	}

	/**
	 * 申请一次会诊
	 *
	 */
	private void doBeginUnionConsult(){
		// Starts a union consultation request (TYPE 9) for the current union.
		if(null != union) {
			jumpintent.setClass(this, ActRequestConsult.class);
			jumpintent.putExtra("TYPE", 9);
			jumpintent.putExtra("ID", union.getId());
			startActivity(jumpintent);
		}else {
			showCenterToast("医联体不存在");
		}
	}

	/**
	 * 申请手术
	 */
	final void doRequestOperation(int orderType) {
		// orderType travels as ARRANGE: 0 from the request items and 1 from the arrange items; the
		// TYPE stays 8 in both cases.
		if (null != union) {
			jumpintent.setClass(this, ActRequestOperation.class);
			jumpintent.putExtra("TYPE", 8);
			jumpintent.putExtra("ID", union.getId());
			jumpintent.putExtra("ARRANGE", orderType);
			startActivity(jumpintent);
		} else {
			showCenterToast("医联体不存在");
		}
	}

	final void doRequestTransfer() {
		// With a union the transfer screen opens at once; with only an order, the order is fetched
		// with source "transfer" and case 104 of handleMsg picks the transfer TYPE from the
		// server's reply.
		if (null != union) {
			jumpintent.setClass(this, ActRequestTransfer.class);
			jumpintent.putExtra("TYPE", 10);
			jumpintent.putExtra("UNION_ID", union.getId());
			startActivity(jumpintent);
		} else if(null != order){
			doFindOrder(order.getId(),"transfer");
		} else {
			showCenterToast("医联体不存在");
		}
	}

	/**
	 * Chooses the popup menu resource: the order's type wins, a union alone maps to 5, and with
	 * neither the type stays -1 and the result is 0. For example, order type 3 with this account
	 * as the requester gives menu_net_consult_req. Types 2 and 9 share menus, as do 4 and 8, while
	 * 10 and 5 have no side split.
	 */
	private int getServiceMenu(){
		int orderType = -1;
		if(order != null) {
			orderType = order.getOrderType();
		} else if(union != null){
			orderType = 5;
		}
		int menuId = 0;
		switch (orderType){
			case 0:
				menuId = isReqSide()?R.menu.menu_home_doctor_req:R.menu.menu_home_doctor_resp;
				break;
			case 1:
				menuId = isReqSide()?R.menu.menu_door_service_req:R.menu.menu_door_service_resp;
				break;
			case 2:
				menuId = isReqSide()?R.menu.menu_dif_consul_req:R.menu.menu_dif_consul_resp;
				break;
			case 9:
				menuId = isReqSide()?R.menu.menu_dif_consul_req:R.menu.menu_dif_consul_resp;
				break;
			case 3:
				menuId = isReqSide()?R.menu.menu_net_consult_req:R.menu.menu_net_consult_resp;
				break;
			case 6:
				menuId = isReqSide()?R.menu.menu_net_visit_req:R.menu.menu_net_visit_resp;
				break;
			case 7:
				menuId = isReqSide()?R.menu.menu_home_doctor_consult_req:R.menu.menu_home_doctor_consult_resp;
				break;
			case 4:
				menuId = isReqSide()?R.menu.menu_offsite_operation_req:R.menu.menu_offsite_operation_resp;
				break;
			case 8:
				menuId = isReqSide()?R.menu.menu_offsite_operation_req:R.menu.menu_offsite_operation_resp;
				break;
			case 10:
				menuId = R.menu.menu_transfer_req;
				break;
			case 13:
				menuId = isReqSide()?R.menu.menu_clinic_ask_req:R.menu.menu_clinic_ask_resp;
				break;
			case 5:
				menuId = R.menu.menu_union;
				break;
		}
		return menuId;
	}
	final void  doSendPriceDlg(){
		// The hint suggests a range but nothing enforces it; any non-empty text the numeric
		// keyboard allows is sent as the price.
		final EditText edit = new EditText(this);
		edit.setHint("建议服务价格在30-200之间");
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		new AlertDialog.Builder(this).setTitle("请输入本次服务价格")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(EmptyUtils.isEmpty(edit.getText().toString())) return;
						doCreateOrderPrepay(edit.getText().toString());
					}
				})
				.setNegativeButton("取消", null).show();
	}

	private void  doSendPrice(String price,String answer){
		// Called from case 92 with the price and order id returned by the prepay request.
		chatFragment.sendPayReqMessage(price, answer);
	}

	/**
	 * 查看当前订单的会诊记录
	 */
	final void doViewConsultList(){
		// Acts only in single chats and relies on order being present.
		if (chatType == 1) {
			jumpintent.setClass(this,ActOrderListHomeDoctorConsult.class);
			jumpintent.putExtra("ID",order.getId());
			startActivity(jumpintent);
		}
	}

	/**
	 * 查看当前医联体的业务
	 */
	private void doViewUnionServiceList(){
		jumpintent.setClass(this,ActOrderListOneUnion.class);
		jumpintent.putExtra("ID",union.getId());
		startActivity(jumpintent);
	}

	/**
	 *  上门服务
	 */
	public void doReqDoorService() {
		jumpintent.setClass(this,ActRequestDoorService.class);
		jumpintent.putExtra("TYPE", 1);
		// Request code 8 has no case in onActivityResult, so the result only reaches the
		// superclass.
		jumpintent.putExtra("ID",order.getId());
		jumpintent.putExtra("SOURCE", 1);
		startActivityForResult(jumpintent,8);
	}

	public void doBeginPatientConsult() {
		jumpintent.setClass(this,ActRequestHomeDoctorConsult.class);
		jumpintent.putExtra("TYPE", 7);
		jumpintent.putExtra("ID",order.getId());
		startActivity(jumpintent);
	}

	public boolean isReqSide(){
		// True when the logged-in account is the one that requested the order, which selects the
		// req versus resp menu variants.
		return SharedPrefs.getLong("accountId") == order.getRequestAccount();
	}

	protected void showProgressDialog(String des,boolean isCanceledOnTouch) {
		try {
			// A dialog already showing keeps its current text; the cancel flag controls both the
			// back key and taps outside the dialog.
			if(!progressDialog.isShowing()) {
				progressDialog.setMessage(des);
				progressDialog.setCancelable(isCanceledOnTouch);
				progressDialog.setCanceledOnTouchOutside(isCanceledOnTouch);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查当前context是否有效
	 */
	private boolean isInvalidContext() {
		// Dismissing a dialog on a finishing or destroyed activity can throw, so dimissProDialog
		// checks this first.
		return isDestroyed() || isFinishing();
	}
	protected void dimissProDialog() {
		try {
			if(!isInvalidContext()&& progressDialog != null &&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 居中显示Toast */
	public void showCenterToast(String message) {
		// Empty messages show nothing.
		if (!StringUtils.isEmpty(message)) {
			Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		if (menu != null) {
			// Only the exact MenuBuilder class gets the reflective call that makes icons show in
			// the overflow menu; any reflection failure is ignored and the menu shows without
			// icons.
			if (menu.getClass() == MenuBuilder.class) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
				}
			}
		}
		return super.onPrepareOptionsPanel(view, menu);
	}

	public void doViewOrderDetail(){
		// Opens the order detail using the order's own type and id, with a fixed source of 4.
		ProjectUtils.openOrderDetail(this,order.getOrderType(),order.getId(),0,4);
	}
	public void doFindOrderImgList() {
		// Offline, only a toast is shown and no dialog or flag is set.
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			MultiValueMap<String, String> paramsMap = new LinkedMultiValueMap<String, String>();
			paramsMap.add("orderId", String.valueOf(order.getId()));
			doFindOrderImgList(handler, paramsMap);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查询订单图片列表
	 * @param handler
	 * @param formData
	 */
	private void doFindOrderImgList(final Handler handler, final MultiValueMap<String, String> formData) {
		// When the request returns null, no message is posted. The progress dialog the caller
		// showed is dismissed through onHttpFailed instead.
		new Thread(new Runnable() {
			public void run() {
				// A non-null response is passed on as code 105, whose handler opens the photo
				// gallery or reports that there are no photos.
				FindOrderImgListResp resp = (FindOrderImgListResp) ApiClient.http_post(appContext,URLs.FIND_ORDER_IMG_LIST, formData,FindOrderImgListResp.class);
				Message msg = new Message();// 告诉handler我完成了
				msg.what = 105;
				if (resp != null) {
					msg.obj = resp;
					handler.sendMessage(msg);
				} else {
					onHttpFailed(handler);
				}
			}
		}).start();
	}

	/**
	 * An order is required because the uploaded image's URL is later saved against the order id;
	 * the upload runs off the main thread and receives the handler.
	 */
	public void doUploadImg(final String photoPath) {
		if(order == null){
			showCenterToast("订单不存在");
			return;
		}
		showProgressDialog("操作中，请稍候...",false);
		new Thread(new Runnable() {
			public void run() {
				// The remote path is built from a freshly generated message id, so each upload
				// gets its own name.
				CosUploadHelper.uploadFile(appContext, bizService, ProjectUtils.getImageUploadPath(ProjectUtils.generateMsgId()), photoPath, handler);
			}
		}).start();
	}

	/**
	 * 拍照上传后保存图片地址
	 * @param photoUrl
	 * 
	 */
	private void doUploadImgUrl(final String photoUrl) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			MultiValueMap<String, String> paramsMap = new LinkedMultiValueMap<String, String>();
			paramsMap.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			paramsMap.add("orderId", String.valueOf(order.getId()));
			paramsMap.add("photoUrl", photoUrl);
			doUploadImgUrl(handler, paramsMap);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 保存图片地址
	 * @param handler
	 * @param formData
	 */
	private void doUploadImgUrl(final Handler handler, final MultiValueMap<String, String> formData) {
		new Thread(new Runnable() {
			public void run() {
				// A non-null reply is posted as code 102 carrying the thumbnail and original URLs.
				UploadImgUrlResp resp = (UploadImgUrlResp) ApiClient.http_post(appContext,URLs.UNLOAD_IMG_URL, formData,UploadImgUrlResp.class);
				Message msg = new Message();// 告诉handler我完成了
				msg.what = 102;
				if (resp != null) {
					msg.obj = resp;
					handler.sendMessage(msg);
				} else {
					onHttpFailed(handler);
				}
			}
		}).start();
	}


	/**
	 * Both answers close the order: yes sends type "1" and no sends type "0".
	 */
	public void doCloseDlg() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage(ProjectUtils.getCompletedTip(order.getOrderType()));
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doClose("1");
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doClose("0");
			}
		});
		builder.create().show();
	}
	final void doClose(final String select) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			MultiValueMap<String, String> paramsMap = new LinkedMultiValueMap<String, String>();
			paramsMap.add("orderId", String.valueOf(order.getId()));
			// The params field is always sent empty.
			paramsMap.add("params","");
			paramsMap.add("type", select);
			doClose(handler, paramsMap);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void doClose(final Handler handler, final MultiValueMap<String, String> formData) {
		new Thread(new Runnable() {
			public void run() {
				// Success arrives as code 91, which shows the completion dialog whose button
				// finishes this screen.
				SimpleResp resp = (SimpleResp) ApiClient.http_post(appContext,URLs.CLOSE_ORDER, formData,SimpleResp.class);
				Message msg = new Message();// 告诉handler我完成了
				msg.what = 91;
				if (resp != null) {
					msg.obj = resp;
					handler.sendMessage(msg);
				} else {
					onHttpFailed(handler);
				}
			}
		}).start();
	}
	/**
	 * 生成订单预支付信息
	 * @param price
	 */
	final void doCreateOrderPrepay(final String price) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			MultiValueMap<String, String> paramsMap = new LinkedMultiValueMap<String, String>();
			// The doctor is the order's responding account and the patient is its requesting
			// account.
			paramsMap.add("doctorAccountId", String.valueOf(order.getResponseAccount()));
			paramsMap.add("orderId", String.valueOf(order.getId()));
			paramsMap.add("patientAccountId", String.valueOf(order.getRequestAccount()));
			paramsMap.add("price", price);
			doCreateOrderPrepay(handler, paramsMap);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void doCreateOrderPrepay(final Handler handler, final MultiValueMap<String, String> formData) {
		new Thread(new Runnable() {
			public void run() {
				// Success arrives as code 92, which sends a payment request message with the
				// returned price and order id.
				CreateOrderPrepayResp resp = (CreateOrderPrepayResp) ApiClient.http_post(appContext,URLs.CREATE_ORDER_PREPAY, formData,CreateOrderPrepayResp.class);
				Message msg = new Message();// 告诉handler我完成了
				msg.what = 92;
				if (resp != null) {
					msg.obj = resp;
					handler.sendMessage(msg);
				} else {
					onHttpFailed(handler);
				}
			}
		}).start();
	}


	/**
	 * Unlike the other starters, no progress dialog is shown here; msg is sent as the source
	 * field.
	 */
	private void doFindOrder(final long  id,final String msg) {
		if (appContext.isNetworkConnected()) {
			isHttping = true;
			MultiValueMap<String, String> paramsMap = new LinkedMultiValueMap<String, String>();
			paramsMap.add("orderId", String.valueOf(id));
			paramsMap.add("source", msg);//来源
			doFindOrder(handler, paramsMap);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void doFindOrder(final Handler handler, final MultiValueMap<String, String> formData) {
		new Thread(new Runnable() {
			public void run() {
				// Success arrives as code 104, where a "transfer" msg leads to the transfer
				// screen.
				FindOrderResp resp = (FindOrderResp) ApiClient.http_post(appContext,URLs.FIND_ORDER, formData,FindOrderResp.class);
				Message msg = new Message();// 告诉handler我完成了
				msg.what = 104;
				if (resp != null) {
					msg.obj = resp;
					handler.sendMessage(msg);
				} else {
					onHttpFailed(handler);
				}
			}
		}).start();
	}
	/**
	 * 保存问卷生成任务项
	 * @param questionnaire
	 *
	 */
	private void doFollowupplantaskitemusedAdd(QuestionnaireBean questionnaire) {
		if (appContext.isNetworkConnected()) {
			long accountId = SharedPrefs.getLong("accountId");
			// requestAccountId is the current account and responseAccountId is the counterpart
			// derived from the order.
			String responseAccountId = ProjectUtils.getCounterpartAccount(order);
			showProgressDialog("操作中，请稍候...",false);
			isHttping = true;
			MultiValueMap<String, String> paramsMap = new LinkedMultiValueMap<String, String>();
			paramsMap.add("patientId", String.valueOf(order.getPatientId()));
			paramsMap.add("requestAccountId", String.valueOf(accountId));
			paramsMap.add("responseAccountId", String.valueOf(responseAccountId));
			paramsMap.add("sourceId", questionnaire.getId());
			paramsMap.add("subTaskContent", questionnaire.getQuestionnaireName());
			paramsMap.add("subTaskTitle", "问卷");
			paramsMap.add("subTaskType", "QUESTION");
			doFollowupplantaskitemusedAdd(handler, paramsMap);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void doFollowupplantaskitemusedAdd(final Handler handler, final MultiValueMap<String, String> formData) {
		new Thread(new Runnable() {
			public void run() {
				// Success arrives as code 67, which sends the questionnaire task message using the
				// returned msg and task id.
				FollowupplantaskitemusedAddResp resp = (FollowupplantaskitemusedAddResp) ApiClient.http_post(appContext,URLs.FOLLOWUPPLANTASKITEMUSED_ADD, formData,FollowupplantaskitemusedAddResp.class);
				Message msg = new Message();// 告诉handler我完成了
				msg.what = 67;
				if (resp != null) {
					msg.obj = resp;
					handler.sendMessage(msg);
				} else {
					onHttpFailed(handler);
				}
			}
		}).start();
	}

	/**
	 * Called from worker threads, so the flag reset and dialog dismissal are posted to the handler
	 * to run on its thread.
	 */
	private void onHttpFailed(final Handler handler) {
		handler.post(new Runnable() {
			public void run() {
				isHttping = false;
				dimissProDialog();
			}
		});
	}

	public void handleMsg(Message msg) {
		int mWhat = msg.what;
		// Serialises the returned thumbnail and original URLs as PhotoBean JSON and sends them as
		// a text-image message.
		if (msg.what == 102) {// 图片上传成功
			dimissProDialog();
			UploadImgUrlResp resp = (UploadImgUrlResp) msg.obj;
			PhotoBean photoBean = new PhotoBean();
			photoBean.setThumbUrl(resp.getThumbUrl());
			photoBean.setOriginalUrl(resp.getOriginalUrl());
			String str = new Gson().toJson(photoBean);
			chatFragment.sendTextImageMessage(str);
		}else if(msg.what == 105){// 图片列表加载成功
			isHttping = false;
			dimissProDialog();
			FindOrderImgListResp respImgList = (FindOrderImgListResp) msg.obj;
			//下载当前服务的全部影像并显示
			ArrayList<PhotoBean> imgList  = respImgList.getDatas();
			// A null or empty list shows a toast instead of opening the gallery.
			if(imgList != null && imgList.size() >0){
				jumpintent.setClass(this, ActPhotoGroup.class);
				jumpintent.putExtra("INDEX",0);
				jumpintent.putExtra("PHOTO_GROUP",imgList);
				startActivity(jumpintent);
			}else{
				showCenterToast("暂无图片记录");
			}
		} else if (msg.what == 67) {// 问卷保存成功,向用户发送问卷任务消息
			isHttping = false;
			dimissProDialog();
			FollowupplantaskitemusedAddResp resp = (FollowupplantaskitemusedAddResp) msg.obj;
			// The server-returned msg becomes the chat text and the task id is attached to it.
			chatFragment.sendQuestionnaireMessage(resp.getMsg(), resp.getTaskId());
		} else if(msg.what == 91){// 订单结束回调成功
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp)msg.obj;
			// The completion tip is looked up again from the order type, and that type also
			// decides whether the dialog's button opens the order detail.
			showDialog("系统提示", ProjectUtils.getCompletedTip(order.getOrderType()),true,order.getOrderType());
		}else if(msg.what == 92){// 订单支付参数
			isHttping = false;
			dimissProDialog();
			CreateOrderPrepayResp resp = (CreateOrderPrepayResp) msg.obj;
			// The order id is passed as the second argument of doSendPrice.
			doSendPrice(resp.getPrice(),resp.getOrderId());
		} else if(msg.what == 104){ // 获取订单信息成功 ，如：转诊
			isHttping = false;
			dimissProDialog();
			FindOrderResp resp = (FindOrderResp) msg.obj;
			if("transfer".equals(resp.getMsg())){
				jumpintent.setClass(this, ActRequestTransfer.class);
				// TYPE is removed first so a value left on the shared intent does not survive. For
				// example, a reply with union id 0 and order type 2 yields TYPE 11, type 4 yields
				// 12, and any other type leaves TYPE unset.
				jumpintent.removeExtra("TYPE");
				if(resp.getConjoinedTwinsId() > 0){
					jumpintent.putExtra("TYPE", 10);
				} else {
					if (resp.getOrderType() == 2) {
						jumpintent.putExtra("TYPE", 11);
					} else if (resp.getOrderType() == 4) {
						jumpintent.putExtra("TYPE", 12);
					}
				}
				jumpintent.putExtra("ORDER_ID", resp.getId());
				jumpintent.putExtra("UNION_ID", resp.getConjoinedTwinsId());
				jumpintent.putExtra("PATIENT", resp.getPatient());
				startActivity(jumpintent);
			}
		}else if(msg.what == 2000) {
			isHttping = false;
			dimissProDialog();
			showCenterToast("获取签名失败");
		}else if(msg.what == 2001){
			isHttping = false;
			dimissProDialog();
			showCenterToast("上传文件失败");
		}else if(msg.what == 2002){
			isHttping = false;
			dimissProDialog();
			// Only the source_url of the upload result is kept; saving it starts a new request
			// that replies with code 102.
			String photoUrl = ((PutObjectResult)msg.obj).source_url;
			doUploadImgUrl(photoUrl);// 保存图片地址
		}else if (msg.what == -1) {
			isHttping = false;
			dimissProDialog();
			AppException appException = (AppException) msg.obj;
			// A non-empty server message is shown with the project toast; otherwise the exception
			// formats its own toast.
			String errMsg = appException.getMsg();
			if (StringUtils.isEmpty(errMsg)) {
				appException.makeToast(this);
			} else {
				ProjectUtils.showToast(this, errMsg);
			}
			int errorCode = appException.getCode();
			switch (errorCode) {
				default:
					break;
			}
		} else {
			// Any code not matched above is treated as a SimpleResp, and its msg, when non-empty,
			// is shown as a toast.
			SimpleResp resp = (SimpleResp) msg.obj;
			isHttping = false;
			dimissProDialog();
			if (!StringUtils.isEmpty(resp.getMsg())) {
				showCenterToast(resp.getMsg());
			}
		}
	}
	protected void showDialog(String title, String msg, boolean setTouchOutside, final int orderType) {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only order type 1 opens the order detail before the screen finishes; any other
				// type just finishes.
				if(orderType == 1){
					ProjectUtils.openOrderDetail(ActChat.this, 1,order.getId(),0,1);
				}
				finish();
			}
		});
		builder.create().show();
	}

	private GestureDetector mGesture;
	private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down keeps the detector following the gesture so onFling can fire
			// later.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling anywhere hides the keyboard; returning false leaves the event unconsumed.
			hideSoftKeyboard();
			return false;
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch goes to the detector first, and its result is ignored so normal dispatch to
		// the views always follows.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
