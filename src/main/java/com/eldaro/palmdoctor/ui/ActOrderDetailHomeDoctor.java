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
import android.widget.RelativeLayout;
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
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PaymentBean;
import com.eldaro.palmdoctor.beans.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 家庭医生订单详情界面
 */
public class ActOrderDetailHomeDoctor extends BaseActivity {
	/**
	 * A value of 0 means no order id was passed.
	 */
	long orderId;
	private Button commitButton;// 接单、取消、问诊、重新发布
	private RelativeLayout publishLayout;
	private RelativeLayout payLayout;
	private RelativeLayout acceptOrRefuseLayout;
	private FrameLayout commitLayout;
	private Button addPicButton;
	private RelativeLayout pictureLayout;
	private GridView pictureGrid;
	private PictureGridAdapter pictureAdapter;

	private FindOrderResp order;
	private TextView orderNoText;
	private TextView orderInfoText;

	private TextView patientInfoText;
	private TextView currentDiagnosisText;
	private TextView consultTargetText;

	private int type;

	private long accountId;
	private int source;// 来源
	private Button refuseButton;// 拒绝按钮
	private Button acceptButton;// 接单按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail_home_doctor);
		type = getIntent().getIntExtra("TYPE", 0);
		orderId = getIntent().getLongExtra("ID", 0);
		accountId = SharedPrefs.getLong("accountId");
		source = getIntent().getIntExtra("SOURCE", 0);
		initViews();
		if (orderId > 0) {
			loadOrder(orderId);
		}
		registerMsgReceiver();
	}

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
		orderNoText = (TextView) findViewById(R.id.tv_order_no);
		orderInfoText = (TextView) findViewById(R.id.tv_order_inf);
		commitButton = (Button) findViewById(R.id.btn_commit);
		publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		acceptOrRefuseLayout = (RelativeLayout) findViewById(R.id.rl_accept_or_refuse);
		commitLayout = (FrameLayout) findViewById(R.id.fl_commit);
		addPicButton = (Button) findViewById(R.id.btn_add_pic);
		pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		pictureAdapter = new PictureGridAdapter(this, pictures,
				R.layout.gridview_picture_item2);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid
				.setOnItemClickListener(new HomeDoctorPhotoItemClickListener(this));
		patientInfoText = (TextView) findViewById(R.id.tv_patient_inf);
		currentDiagnosisText = (TextView) findViewById(R.id.tv_current_diagnosis);
		consultTargetText = (TextView) findViewById(R.id.tv_consult_target);

		acceptButton = (Button) findViewById(R.id.btn_accept_order);
		refuseButton = (Button) findViewById(R.id.btn_refuse_order);
	}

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
		if (!EmptyUtils.isEmpty(order.getPrice())
				&& !"0".equals(order.getPrice())) {
			sb.append("服务价格：").append(order.getPrice())
					.append(order.getPriceUnit()).append("\n");
		}
		if (!EmptyUtils.isEmpty(order.getEffectiveDate())) {
			sb.append("开始日期：").append(order.getEffectiveDate()).append("\n");
		}
		if (order.getStatus() <= 1
				&& !EmptyUtils.isEmpty(order.getPreAccptDoctorNames())) {
			sb.append("医生姓名：").append(order.getPreAccptDoctorNames())
					.append("\n");
			sb.append("所在医院：").append(order.getPreAccptHospitalNames());
		} else if (!EmptyUtils.isEmpty(order.getResponseName())) {
			sb.append("医生姓名：").append(order.getResponseName()).append("\n");
			sb.append("所在医院：").append(order.getResponseHospitalName());
		}
		if (order.getStatus() == 7) {
			sb.append("\n").append("订单已被拒绝。拒绝原因")
					.append(order.getRefuseReason());
		}
		orderInfoText.setText(sb.toString());
		StringBuilder patientInfo = new StringBuilder();
		ProjectUtils.appendPatientInfo(patientInfo, order.getPatient());
		patientInfoText.setText(patientInfo.toString());
		currentDiagnosisText.setText(order.getDiagnosis());
		consultTargetText.setText(order.getRequirement());
		// 图片
		pictures.clear();
		pictures.addAll(order.getImgs());
		if (pictures.size() > 0) {
			pictureLayout.setVisibility(View.VISIBLE);
			pictureAdapter.notifyDataSetChanged();
		} else {
			if (!ProjectUtils.isRelatedToOrder(order)
					|| order.getStatus() == 4) {
				pictureLayout.setVisibility(View.GONE);
			}
		}
		// 按订单状态显示操作按钮
		switch (order.getStatus()) {
		case 0:
			publishLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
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
			if (order.getRequestAccount() == accountId) {
				payLayout.setVisibility(View.VISIBLE);
			} else {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			}
			break;
		case 3:
			commitButton.setVisibility(View.VISIBLE);
			commitButton.setText("立即问诊");
			break;
		case 4:
			commitLayout.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
		case 7:
			if (order.getRequestAccount() == accountId) {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("重新发布");
			} else {
				commitLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		if ((!ProjectUtils.isRelatedToOrder(order) && order.getStatus() != 1)
				|| ProjectUtils.isFinishedStatus(source)) {
			commitLayout.setVisibility(View.GONE);
		}

		if (!ProjectUtils.isRelatedToOrder(order)
				|| order.getStatus() == 4) {
			addPicButton.setVisibility(View.GONE);
		}
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			onCommitClick();
			break;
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
		case R.id.btn_add_pic:
			openAddPhoto();
			break;
		}
	}

	private void showRefuseMenu(View view) {
		List<com.zaaach.toprightmenu.MenuItem> menuItems = new ArrayList<com.zaaach.toprightmenu.MenuItem>();
		List<ModelMessageBean> data = ProjectUtils.queryModelMessages(
				appContext, "2");
		for (ModelMessageBean item : data) {
			menuItems.add(new com.zaaach.toprightmenu.MenuItem(item.getRemindContent()));
		}
		com.zaaach.toprightmenu.TopRightMenu rightMenu = new com.zaaach.toprightmenu.TopRightMenu(
				this, view, 200, 0, 0, menuItems, 0);
		rightMenu.setOnItemClickListener(new HomeDoctorMenuItemListener(this, menuItems));
	}

	private void openAddPhoto() {
		jumpintent.setClass(this, ActAddPhotoDetail.class);
		jumpintent.putExtra("ID", orderId);
		// Request code 16 is matched in onActivityResult to reload when photos changed.
		startActivityForResult(jumpintent, 16);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 16:
			if (data != null
					&& data.getBooleanExtra("NEED_REFRESH", false)) {
				loadOrder(orderId);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void openPayment(long orderId) {
		PaymentBean data = new PaymentBean();
		data.setOrderId(String.valueOf(orderId));
		data.setOrderType(type);
		jumpintent.setClass(this, ActPayment.class);
		jumpintent.putExtra("PAY_INF", data);
		startActivity(jumpintent);
	}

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
		jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpintent);
	}

	private void openPublish() {
		String assignType = order.getAssignType();
		jumpintent.setClass(this, ActAddPhoto.class);
		jumpintent.putExtra("ID", order.getId());
		jumpintent.putExtra("ASSIGN_TYPE", assignType);
		jumpintent.putExtra("TYPE", type);
		startActivity(jumpintent);
		finish();
	}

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
		// The positive button ends at the request whose reply is 88 (接单成功).
		builder.setPositiveButton("是", new HomeDoctorConfirmDialogListener(this));
		builder.setNegativeButton("否", new HomeDoctorDismissListener(this));
		builder.create().show();
	}

	private void confirmCancel() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否取消该订单？");
		// The positive button ends at the request whose reply is 90 (订单取消成功).
		builder.setPositiveButton("是", new HomeDoctorRefreshDialogListener(this));
		builder.setNegativeButton("否", new HomeDoctorCloseDialogListener(this));
		builder.create().show();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 104) {// 查询订单成功
			isHttping = false;
			dimissProDialog();
			order = (FindOrderResp) msg.obj;
			showOrder(order);
		} else if (msg.what == 88) {// 接单成功
			isHttping = false;
			dimissProDialog();
			showDialog("系统提示", "接单成功", true, type);
		} else if (msg.what == 90) {// 订单取消成功
			isHttping = false;
			dimissProDialog();
			showDialog("系统提示", "订单取消成功", true, type);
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

	private void fetchOrder(Handler handler,
			MultiValueMap<String, String> reqParams) {
		new Thread(new HomeDoctorFindOrderTask(this, handler, reqParams)).start();
	}

	/**
	 * Positive button of "是否取消该订单？"; the reply is 90.
	 */
	final void acceptOrder() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));
			map.add("orderId", String.valueOf(orderId));
			new Thread(new HomeDoctorLoadDetailTask(this, handler, map)).start();
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Positive button of "是否接单？"; the reply is 88.
	 */
	final void cancelOrder(long orderId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			map.add("orderId", String.valueOf(orderId));
			new Thread(new HomeDoctorLoadStatusTask(this, handler, map)).start();
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	final void refuseOrder(String refuseReason) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));
			map.add("orderId", String.valueOf(orderId));
			map.add("reason", refuseReason);
			new Thread(new HomeDoctorOrderStatusTask(this, handler, map)).start();
		} else {
			Toast.makeText(
					this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	ArrayList<PhotoBean> pictures = new ArrayList<PhotoBean>();

	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String orderId = intent.getStringExtra("ORDER_ID");
			if (!EmptyUtils.isEmpty(orderId)
					&& orderId.equals(String
							.valueOf(ActOrderDetailHomeDoctor.this.orderId))) {
				// 订单已被接单：操作按钮置灰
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
