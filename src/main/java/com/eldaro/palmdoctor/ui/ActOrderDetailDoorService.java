/*
 * Shows one door-service order and lets the current account act on it according to the order's
 * status and its own role in that order. onCreate reads the order id, service type and source from
 * the launching intent, binds the views, starts a background load and listens for an
 * accepted-order broadcast. Each server call (load, accept, cancel, close, refuse) checks the
 * network, shows a progress dialog, sets isHttping and runs a Door* task on a new thread with the
 * activity's handler. handleMsg then reacts by reply code, either re-rendering through showOrder
 * or showing a result. Buttons reach doClick, which routes to confirmation dialogs, other screens
 * or those requests; openChat, openPublish and the phone button read order, so they rely on a
 * finished load.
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
import com.eldaro.palmdoctor.beans.ModelMessageBean;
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

/**
 * 上门服务订单详情界面
 */
public class ActOrderDetailDoorService extends BaseActivity {
	/**
	 * Order being shown, taken from the "ID" extra; the default 0 skips loading. It is
	 * package-visible, and the receiver compares it as a string against ORDER_ID.
	 */
	long orderId;
	/**
	 * One shared action button whose label and click meaning both follow the order status, so
	 * onCommitClick must stay in step with the labels set in showOrder.
	 */
	private Button commitButton;// 接单、取消、问诊、重新发布
	private RelativeLayout publishLayout;
	private RelativeLayout payLayout;
	private RelativeLayout closeLayout;
	private RelativeLayout acceptOrRefuseLayout;
	private FrameLayout commitLayout;
	private Button importModelMsgButton;
	private Button addPicButton;
	private RelativeLayout pictureLayout;
	private GridView pictureGrid;
	private PictureGridAdapter pictureAdapter;

	/**
	 * Latest order from the 104 reply; it stays null until the first load finishes.
	 */
	private FindOrderResp order;
	private TextView orderNoText;
	private TextView orderInfoText;

	private TextView patientInfoText;
	private TextView currentDiagnosisText;
	private TextView consultTargetText;

	private EditText expertDiagnosisEdit;
	private EditText expertSuggestEdit;
	private EditText hisSummaryEdit;

	private TextView expertDiagnosisText;
	private TextView expertSuggestText;
	private TextView hisSummaryText;

	private RelativeLayout expertDiagnoseLayout;
	private RelativeLayout expertSuggestLayout;
	private RelativeLayout hisSummaryLayout;

	/**
	 * Service type from the "TYPE" extra. It picks the title and the visit-time and address lines
	 * for type 1, and is passed on to payment, republishing and the result dialogs.
	 */
	private int type;
	private ScrollView scrollView;

	/**
	 * Current account from SharedPrefs, compared with the order's request and response accounts to
	 * decide which controls this user gets.
	 */
	private long accountId;
	/**
	 * Set by submitClose and read when the 91 reply arrives.
	 */
	private String followFlag;// 是否建立随访，"1" 为是
	/**
	 * From the "SOURCE" extra. A source that ProjectUtils.isFinishedStatus accepts hides the
	 * commit bar, and source 4 hides the import button.
	 */
	private int source;// 来源
	private Button refuseButton;// 拒绝按钮
	private Button acceptButton;// 接单按钮
	private Button phoneButton;// 电话按钮
	private final String logTag = ActOrderDetailDoorService.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail_door_service);
		// Each extra defaults to 0 when it is absent.
		type = getIntent().getIntExtra("TYPE", 0);
		orderId = getIntent().getLongExtra("ID", 0);
		accountId = SharedPrefs.getLong("accountId");
		source = getIntent().getIntExtra("SOURCE", 0);
		initViews();
		// Without a positive id nothing is loaded, and the screen keeps its layout defaults.
		if (orderId > 0) {
			loadOrder(orderId);
		}
		// Registered after initViews so the receiver finds the buttons already bound; it is paired
		// with unregisterReceiver in onDestroy.
		registerMsgReceiver();
	}

	/**
	 * Kept while the activity lives and reset to null after unregistering, so the unregister runs
	 * only once.
	 */
	private ReceiveMsgBroadCastReceiver receiver;

	private void registerMsgReceiver() {
		receiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSG_ORDER_HAS_ACCEPTED");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.tv_action_bar_title);
		tv.setText(ProjectUtils.getServiceName(this, type) + "订单详情");
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		orderNoText = (TextView) findViewById(R.id.tv_order_no);
		orderInfoText = (TextView) findViewById(R.id.tv_order_inf);
		commitButton = (Button) findViewById(R.id.btn_commit);
		publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
		acceptOrRefuseLayout = (RelativeLayout) findViewById(R.id.rl_accept_or_refuse);
		commitLayout = (FrameLayout) findViewById(R.id.fl_commit);
		importModelMsgButton = (Button) findViewById(R.id.btn_import_model_msg);
		addPicButton = (Button) findViewById(R.id.btn_add_pic);
		pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		// The adapter receives the photos list, which showOrder later clears and refills in place
		// rather than replacing, so the same instance stays bound to the grid.
		pictureAdapter = new PictureGridAdapter(this, photos,
				R.layout.gridview_picture_item2);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid
				.setOnItemClickListener(new DoorPhotoItemClickListener(this));
		patientInfoText = (TextView) findViewById(R.id.tv_patient_inf);
		currentDiagnosisText = (TextView) findViewById(R.id.tv_current_diagnosis);
		consultTargetText = (TextView) findViewById(R.id.tv_consult_target);

		expertDiagnosisEdit = (EditText) findViewById(R.id.et_expert_diagnosis);
		expertSuggestEdit = (EditText) findViewById(R.id.et_expert_suggest);
		hisSummaryEdit = (EditText) findViewById(R.id.et_his_summary);

		expertDiagnosisText = (TextView) findViewById(R.id.tv_expert_diagnosis);
		expertSuggestText = (TextView) findViewById(R.id.tv_expert_suggest);
		hisSummaryText = (TextView) findViewById(R.id.tv_his_summary);

		hisSummaryLayout = (RelativeLayout) findViewById(R.id.rl_his_summary);
		expertDiagnoseLayout = (RelativeLayout) findViewById(R.id.rl_expert_diagnose);
		expertSuggestLayout = (RelativeLayout) findViewById(R.id.rl_expert_suggest);

		acceptButton = (Button) findViewById(R.id.btn_accept_order);
		refuseButton = (Button) findViewById(R.id.btn_refuse_order);
		phoneButton = (Button) findViewById(R.id.btn_phone);
	}

	/**
	 * Renders a freshly loaded order. It marks the order read, builds the info text, fills the
	 * fields and pictures, then picks the visible controls in three passes: a status switch, a
	 * commit-bar rule, and an add-picture rule. The later passes only hide views.
	 */
	private void showOrder(FindOrderResp order) {
		// 如果未读状态
		if (order.getReadFlag() == 0) {
			OrderBean orderBean = new OrderBean();
			orderBean.setId(order.getId());
			orderBean.setOrderType(order.getOrderType());
			Intent intent = new Intent();
			intent.setAction("MSG_READ_ORDER");
			intent.putExtra("ORDER", orderBean);
			sendBroadcast(intent);
		}
		orderNoText.setText("订单号：" + order.getOrderNo());
		StringBuilder sb = new StringBuilder();
		if (type == 1) {
			if (!EmptyUtils.isEmpty(order.getPrice())
					&& !"0".equals(order.getPrice())) {

			}
		}
		// For types other than 1 the builder is still empty here, so a following phone line starts
		// the text with a newline.
		if (type == 1) {
			sb.append("上门时间：").append(order.getEffectiveDate()).append("\n");
			sb.append("上门地址：").append(order.getCityName())
					.append(order.getCountryName()).append(order.getAddress());
		}
		if (!EmptyUtils.isEmpty(order.getContactPhone())) {
			sb.append("\n").append("患者电话：").append(order.getContactPhone());
		}

		// Patients see expert lines. While status is 0 or 1 and pre-accept names exist, these name
		// the pre-accepting doctors; otherwise they name the responder, if one has a name. The
		// status 7 refusal reason is shown to patients only.
		if (ProjectUtils.isPatient()) {
			if (order.getStatus() <= 1
					&& !EmptyUtils.isEmpty(order.getPreAccptDoctorNames())) {
				sb.append("\n").append("专家姓名：")
						.append(order.getPreAccptDoctorNames());
				sb.append("\n").append("所在医院：")
						.append(order.getPreAccptHospitalNames());
			} else {
				if (!EmptyUtils.isEmpty(order.getResponseName())) {
					sb.append("\n").append("专家姓名：")
							.append(order.getResponseName());
					sb.append("\n").append("所在医院：")
							.append(order.getResponseHospitalName());
				}
			}

			if (order.getStatus() == 7) {
				sb.append("\n").append("订单已被拒绝。拒绝原因")
						.append(order.getRefuseReason());
			}
		}
		orderInfoText.setText(sb.toString());
		StringBuilder patientInfo = new StringBuilder();
		ProjectUtils.appendPatientInfo(patientInfo, order.getPatient());
		patientInfoText.setText(patientInfo.toString());
		currentDiagnosisText.setText(order.getDiagnosis());
		consultTargetText.setText(order.getRequirement());
		// Both the editable and the read-only copy of each of the three expert fields are filled;
		// the status switch decides which copy of each pair stays visible.
		expertDiagnosisEdit.setText(order.getDiagnosisConclusion());
		expertSuggestEdit.setText(order.getDiagnosisProposal());
		hisSummaryEdit.setText(order.getHisSummary());
		expertDiagnosisText.setText(order.getDiagnosisConclusion());
		expertSuggestText.setText(order.getDiagnosisProposal());
		hisSummaryText.setText(order.getHisSummary());
		// The call button appears only for doctors, and only when the order has a contact phone.
		if (ProjectUtils.isDoctor()) {
			if (!EmptyUtils.isEmpty(order.getContactPhone())) {
				phoneButton.setVisibility(View.VISIBLE);
			}
		}
		// 图片
		photos.clear();
		photos.addAll(order.getImgs());
		if (photos.size() > 0) {
			pictureLayout.setVisibility(View.VISIBLE);
			pictureAdapter.notifyDataSetChanged();
		} else {
			// With no pictures, the section is hidden only for users not related to the order, or
			// at status 4; in every other case its visibility is left untouched.
			if (!ProjectUtils.isRelatedToOrder(order)
					|| order.getStatus() == 4) {
				pictureLayout.setVisibility(View.GONE);
			}
		}
		// Reset to visible before the switch. Statuses 0, 1, 2, 5, 6 and 7 hide all three again,
		// so only status 3, status 4 and unlisted statuses show them.
		hisSummaryLayout.setVisibility(View.VISIBLE);
		expertDiagnoseLayout.setVisibility(View.VISIBLE);
		expertSuggestLayout.setVisibility(View.VISIBLE);
		// 按订单状态显示操作按钮和填写项
		switch (order.getStatus()) {
		case 0:
			publishLayout.setVisibility(View.VISIBLE);
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			break;
		// Example: at status 1, with a viewer who is not the requester and a conjoinedTwinsId of
		// 0, the accept/refuse pair shows instead of the single accept button.
		case 1:
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			if (order.getRequestAccount() == accountId) {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			} else {
				if (order.getConjoinedTwinsId() > 0) {
					commitButton.setVisibility(View.VISIBLE);
					commitButton.setText("我要接单");
				} else {
					acceptOrRefuseLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 2:
			// The requester gets the pay layout; any other viewer gets a cancel button.
			if (order.getRequestAccount() == accountId) {
				payLayout.setVisibility(View.VISIBLE);
			} else {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			}
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			break;
		case 3:
			// Doctors keep the editable fields and get the close bar; everyone else keeps the
			// read-only text and gets a consult button that opens the chat.
			if (ProjectUtils.isDoctor()) {
				closeLayout.setVisibility(View.VISIBLE);
				hisSummaryText.setVisibility(View.GONE);
				expertDiagnosisText.setVisibility(View.GONE);
				expertSuggestText.setVisibility(View.GONE);
			} else {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("立即问诊");
				hisSummaryEdit.setVisibility(View.GONE);
				expertDiagnosisEdit.setVisibility(View.GONE);
				expertSuggestEdit.setVisibility(View.GONE);
			}
			// Importing model suggestions is offered only to the responding account, and not when
			// source is 4.
			if (order.getResponseAccount() == accountId
					&& source != 4) {
				importModelMsgButton.setVisibility(View.VISIBLE);
			}
			break;
		// Read-only view: the commit bar is removed, and only the text views of the expert fields
		// remain.
		case 4:
			commitLayout.setVisibility(View.GONE);
			hisSummaryEdit.setVisibility(View.GONE);
			expertDiagnosisEdit.setVisibility(View.GONE);
			expertSuggestEdit.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
		case 7:
			// Only the requester may republish; other viewers lose the commit bar.
			if (order.getRequestAccount() == accountId) {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("重新发布");
			} else {
				commitLayout.setVisibility(View.GONE);
			}
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Status 1 is exempt so that an unrelated doctor still sees the accept action, while a
		// finished source hides the bar at any status. Example: at status 3 an unrelated viewer
		// loses the bar, even though case 3 made the commit button visible.
		if ((!ProjectUtils.isRelatedToOrder(order) && order.getStatus() != 1)
				|| ProjectUtils.isFinishedStatus(source)) {
			commitLayout.setVisibility(View.GONE);
		}

		// Uses the same condition as the empty-picture rule, but applies it whatever the number of
		// pictures.
		if (!ProjectUtils.isRelatedToOrder(order)
				|| order.getStatus() == 4) {
			addPicButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Click handler for the layout buttons, dispatched by view id; ids not listed here are
	 * ignored.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			onCommitClick();
			break;
		case R.id.btn_import_model_msg:
			openModelSuggest();
			break;
		// The publish-stage and pay-stage cancel buttons share one confirmation dialog.
		case R.id.btn_cancel_publish:
		case R.id.btn_cancel_pay:

			confirmCancel();
			break;
		case R.id.btn_publish:
			openPublish();
			break;
		case R.id.btn_refuse_order:
			showRefuseMenu(view);
			break;
		case R.id.btn_accept_order:
			confirmAccept();// 弹框询问
			break;
		case R.id.btn_pay:
			openPayment(orderId);// 打开支付界面
			break;
		case R.id.btn_close:
			confirmClose();// 结单
			break;
		// Save sends close type "0" with an empty follow flag, which skips the required-field
		// checks in submitClose.
		case R.id.btn_save:
			submitClose("0", "");
			break;
		case R.id.btn_phone:// 打电话
			// Uses the loaded order's phone; showOrder makes this button visible only when a phone
			// exists.
			ProjectUtils.callPhone(this, order.getContactPhone());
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
	 * Seeds the list from the remind types only when it is empty. After a 20 result the list holds
	 * the returned selection, which is sent back so the editor opens with it.
	 */
	private void openModelSuggest() {
		if (suggestions.size() == 0) {
			suggestions.addAll(ProjectUtils.getRemindTypes());
		}
		jumpintent.setClass(this, ActModelDoctorSuggest.class);
		jumpintent.putExtra("CAPTION", "填写处理建议");
		jumpintent.putParcelableArrayListExtra("SUGGEST_LSIT",
				suggestions);
		startActivityForResult(jumpintent, 20);
	}

	/**
	 * Builds one menu item per model message queried with type "2", using each message's content
	 * as the item text, and hands the listener the same item list.
	 */
	private void showRefuseMenu(View view) {
		List<com.zaaach.toprightmenu.MenuItem> menuItems = new ArrayList<com.zaaach.toprightmenu.MenuItem>();
		List<ModelMessageBean> data = ProjectUtils.queryModelMessages(
				appContext, "2");
		String theMsg;
		for (ModelMessageBean item : data) {
			theMsg = item.getRemindContent();
			menuItems.add(new com.zaaach.toprightmenu.MenuItem(theMsg));
		}
		com.zaaach.toprightmenu.TopRightMenu rightMenu = new com.zaaach.toprightmenu.TopRightMenu(
				this, view, 200, 0, 0, menuItems, 0);
		rightMenu.setOnItemClickListener(new DoorMenuItemListener(this, menuItems));
	}

	/**
	 * Request code 16 is answered in onActivityResult, which reloads the order when NEED_REFRESH
	 * is true.
	 */
	private void openAddPhoto() {
		jumpintent.setClass(this, ActAddPhotoDetail.class);
		jumpintent.putExtra("ID", orderId);
		startActivityForResult(jumpintent, 16);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked: each case acts only on the returned extras, and a null data
		// intent does nothing.
		switch (requestCode) {
		case 16:
			if (data != null
					&& data.getBooleanExtra("NEED_REFRESH", false)) {
				loadOrder(orderId);
			}
			break;
		case 20:
			if (data != null) {
				// The key "SUGGEST_LSIT" must be spelled the same here, in openModelSuggest and in
				// the editor screen. An empty or missing list keeps the previous selection and
				// text.
				if (!EmptyUtils.isEmpty(data
						.getParcelableArrayListExtra("SUGGEST_LSIT"))) {
					suggestions = data
							.getParcelableArrayListExtra("SUGGEST_LSIT");
					expertSuggestEdit
							.setText(ProjectUtils.buildNoteText(suggestions));
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The order id is sent as a string, and the service type as the order type.
	 */
	private void openPayment(long orderId) {
		PaymentBean data = new PaymentBean();
		data.setOrderId(String.valueOf(orderId));
		data.setOrderType(type);
		jumpintent.setClass(this, ActPayment.class);
		jumpintent.putExtra("PAY_INF", data);
		startActivity(jumpintent);
	}

	/**
	 * Converts FindOrderResp to OrderBean with a Gson round trip. Fields with matching JSON names
	 * carry over and the rest keep their defaults; the patient id and name are then copied from
	 * the nested patient, when one exists.
	 */
	private void openChat() {
		Gson gson = new Gson();
		String json = gson.toJson(order);
		OrderBean dataBean = gson.fromJson(json, OrderBean.class);
		PatientBean patient = order.getPatient();
		if (patient != null) {
			dataBean.setPatientId(patient.getId());
			dataBean.setPatientName(patient.getName());
		}
		jumpintent.setClass(this, ActChat.class);
		jumpintent.putExtra("ORDER", dataBean);
		// 设置聊天对象id
		jumpintent.putExtra("userId",
				ProjectUtils.getCounterpartAccount(dataBean));
		// CLEAR_TOP makes an ActChat already in the task receive this intent, with the activities
		// above it cleared, instead of a second chat being stacked.
		jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpintent);
	}

	/**
	 * Sends the id, assign type and service type to ActAddPhoto, then finishes this screen so it
	 * does not stay behind the publish flow.
	 */
	private void openPublish() {
		String assignType = order.getAssignType();
		jumpintent.setClass(this, ActAddPhoto.class);
		jumpintent.putExtra("ID", order.getId());
		jumpintent.putExtra("ASSIGN_TYPE", assignType);
		jumpintent.putExtra("TYPE", type);
		startActivity(jumpintent);
		finish();
	}

	/**
	 * Mirrors the labels set in showOrder. Example: at status 1 the requester sees "取消订单", and the
	 * click reaches confirmCancel. At status 2 only non-requesters see this button, so the click
	 * always cancels.
	 */
	private void onCommitClick() {
		if (order == null) {
			showCenterToast("无法操作空订单");
			return;
		}
		switch (order.getStatus()) {
		case 1:
			if (order.getRequestAccount() != accountId) {
				confirmAccept();
			} else {
				confirmCancel();
			}
			break;
		case 2:
			confirmCancel();
			break;
		case 3:
			openChat();
			break;
		case 5:
		case 6:
		case 7:
			openPublish();
			break;
		// showOrder never shows this button at status 4; here a click just hides it.
		case 4:
			commitButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	private void confirmAccept() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否接单？");
		builder.setPositiveButton("是", new DoorConfirmDialogListener(this));
		builder.setNegativeButton("否", new DoorDismissListener(this));
		builder.create().show();
	}

	private void confirmCancel() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否取消该订单？");
		builder.setPositiveButton("是", new DoorRefreshDialogListener(this));
		builder.setNegativeButton("否", new DoorCloseDialogListener(this));
		builder.create().show();
	}

	/**
	 * Hides the keyboard from the suggestion field, then offers three choices: finish, finish with
	 * follow-up (the neutral button), or no.
	 */
	private void confirmClose() {
		hideKeyboard(expertSuggestEdit);
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setMessage(ProjectUtils.getCloseConfirmTip(type));
		builder.setPositiveButton("完成问诊", new DoorConfirmCancelListener(this));
		builder.setNegativeButton("否", new DoorCancelDialogListener(this));
		builder.setNeutralButton("完成并建立随访",
				new DoorConfirmRefundListener(this));
		builder.create().show();
	}

	/**
	 * Handles replies posted to the activity's handler. Each code handled here clears isHttping
	 * and closes the progress dialog; any other code goes to super.handleMsg.
	 */
	@Override
	public void handleMsg(Message msg) {
		int i = msg.what;
		if (msg.what == 104) {// 查询订单成功
			isHttping = false;
			dimissProDialog();
			// Stored before showOrder so that later clicks read the same order that is displayed.
			order = (FindOrderResp) msg.obj;
			showOrder(order);
		} else if (msg.what == 88) {// 接单成功
			isHttping = false;
			dimissProDialog();
			SimpleResp result = (SimpleResp) msg.obj;
			showDialog("系统提示", "接单成功", true, type);
		} else if (msg.what == 90) {// 订单取消成功
			isHttping = false;
			dimissProDialog();
			SimpleResp result = (SimpleResp) msg.obj;
			showDialog("系统提示", "订单取消成功", true, type);
		} else if (msg.what == 91) {// 结单或保存成功
			isHttping = false;
			dimissProDialog();
			SimpleResp result = (SimpleResp) msg.obj;
			// An arg1 of 1 is a completed close: with follow flag "1" it also broadcasts
			// MSG_NEED_SYNC_CHATORDER, then shows the completion dialog. Any other arg1 is treated
			// as a plain save.
			if (msg.arg1 == 1) {
				if ("1".equals(followFlag)) {
					ProjectUtils
							.sendActionBroadcast(
									this,
									"MSG_NEED_SYNC_CHATORDER");
				}
				showDialog("系统提示",
						ProjectUtils.getCompletedTip(type), true,
						type);
			} else {
				showCenterToast("保存成功");
			}
		} else if (msg.what == 98) {// 拒绝订单成功
			isHttping = false;
			dimissProDialog();
			SimpleResp result = (SimpleResp) msg.obj;
			showCenterToast(result.getMsg());
			backToOrderList(type);
		} else {
			super.handleMsg(msg);
		}
	}

	/**
	 * Offline, only a toast is shown; isHttping and the progress dialog are set only when a
	 * request actually starts.
	 */
	private void loadOrder(long orderId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("orderId", String.valueOf(orderId));
			fetchOrder(handler, map);
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs DoorFindOrderTask on a new thread with the given handler; handleMsg treats reply 104 as
	 * a loaded order.
	 */
	private void fetchOrder(Handler handler,
			MultiValueMap<String, String> reqParams) {
		new Thread(new DoorFindOrderTask(this, handler, reqParams)).start();
	}

	/**
	 * Not private, so helper classes in this package can start the cancel request (reply 90).
	 */
	final void requestOrderAccept() {
		// Sends the current account id and the order id through DoorLoadDetailTask on a new
		// thread.
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));
			map.add("orderId", String.valueOf(orderId));
			postOrderAccept(handler, map);
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void postOrderAccept(Handler handler,
			MultiValueMap<String, String> reqParams) {
		new Thread(new DoorLoadDetailTask(this, handler, reqParams)).start();
	}

	final void requestOrderCancel(long orderId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			// A local read from SharedPrefs under the same key as the accountId field, shadowing
			// that field.
			long accountId = SharedPrefs.getLong("accountId");
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));
			map.add("orderId", String.valueOf(orderId));
			postOrderCancel(handler, map);
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void postOrderCancel(Handler handler,
			MultiValueMap<String, String> reqParams) {
		new Thread(new DoorLoadStatusTask(this, handler, reqParams)).start();
	}

	/**
	 * Collects the three expert fields. Close type "1" requires all three, checked in the order
	 * history summary, diagnosis, suggestion; the first empty one gets a toast and a scroll to
	 * that field, and no request is sent. Other types send whatever is typed, including empty
	 * text.
	 */
	void submitClose(String closeType, String followFlag) {
		if (appContext.isNetworkConnected()) {
			String hisSummary = hisSummaryEdit.getEditableText().toString();
			String diagnose = expertDiagnosisEdit.getEditableText().toString();
			String suggest = expertSuggestEdit.getEditableText().toString();
			if ("1".equals(closeType)) {
				if (EmptyUtils.isEmpty(hisSummary)) {
					showCenterToast("请填写病程摘要");
					smoothScrollTo(scrollView, hisSummaryEdit);
					return;
				} else if (EmptyUtils.isEmpty(diagnose)) {
					showCenterToast("请填写疾病诊断");
					smoothScrollTo(scrollView, expertDiagnosisEdit);
					return;
				} else if (EmptyUtils.isEmpty(suggest)) {
					showCenterToast("请填写处理建议");
					smoothScrollTo(scrollView, expertSuggestEdit);
					return;
				}
			}
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			ReqCloseOrderCommonBean reqBean = new ReqCloseOrderCommonBean();
			reqBean.setConclusion(diagnose);
			reqBean.setHisSummary(hisSummary);
			reqBean.setProposal(suggest);
			Gson gson = new Gson();
			// The three fields travel as one JSON string under "params", next to orderId, type and
			// followFlag.
			String params = gson.toJson(reqBean);
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("orderId", String.valueOf(orderId));
			map.add("params", params);
			map.add("type", closeType);
			map.add("followFlag", followFlag);
			// Kept so the 91 reply knows whether to broadcast the chat-order sync.
			this.followFlag = followFlag;
			postClose(handler, map);
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void postClose(Handler handler,
			MultiValueMap<String, String> reqParams) {
		new Thread(new DoorCloseTask(this, handler, reqParams)).start();
	}

	/**
	 * Sends the account, the order and the chosen reason through DoorOrderStatusTask; handleMsg
	 * treats reply 98 as a refusal and returns to the order list.
	 */
	void refuseOrder(String refuseReason) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));
			map.add("orderId", String.valueOf(orderId));
			map.add("reason", refuseReason);
			postRefuse(handler, map);
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void postRefuse(Handler handler,
			MultiValueMap<String, String> reqParams) {
		new Thread(new DoorOrderStatusTask(this, handler, reqParams)).start();
	}

	/**
	 * Created with the object, before onCreate runs, so initViews can hand it to the adapter; it
	 * is package-visible.
	 */
	ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
	/**
	 * Current suggestion selection, exchanged with ActModelDoctorSuggest under "SUGGEST_LSIT".
	 */
	private ArrayList<NameValueBean> suggestions = new ArrayList<NameValueBean>();

	/**
	 * Reacts to MSG_ORDER_HAS_ACCEPTED for this order only. ORDER_ID is compared as text with
	 * String.valueOf(orderId): for example, "1052" matches order 1052, and an empty or missing id
	 * is ignored. A match greys out and disables the accept, refuse and commit buttons without
	 * reloading the order.
	 */
	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String orderId = intent.getStringExtra("ORDER_ID");
			if (!EmptyUtils.isEmpty(orderId)) {
				if (orderId.equals(String
						.valueOf(ActOrderDetailDoorService.this.orderId))) {
					if (acceptButton != null) {
						acceptButton
								.setBackgroundResource(R.drawable.app_btn_4nd_n);
						acceptButton.setEnabled(false);
					}
					if (refuseButton != null) {
						refuseButton
								.setBackgroundResource(R.drawable.app_btn_4nd_n);
						refuseButton.setEnabled(false);
					}
					if (commitButton != null) {
						commitButton
								.setBackgroundResource(R.drawable.app_btn_4nd_n);
						commitButton.setEnabled(false);
					}
				}
			}
		}
	}

}
