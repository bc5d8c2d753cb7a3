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
import com.zaaach.toprightmenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 网络会诊订单详情
 */
public class ActOrderDetailNetConsult extends BaseActivity {
	long orderId;
	/** 订单类型 */
	private int orderType, source;
	/** 账号id */
	private long accountId;
	private final String activityTag = "ActOrderDetailDoorService";
	// 接单广播
	private ReceiveMsgBroadCastReceiver orderReceiver;

	private ScrollView scrollView;
	// 订单显示
	private TextView orderNoText, orderInfoText;

	// 底下操作按钮
	private Button commitButton;
	// 待发布，可取消
	private RelativeLayout publishLayout;
	// 待支付 / 已有专家应答 可取消
	private RelativeLayout payLayout;

	// 已接单 可关闭
	private RelativeLayout closeLayout;
	// 待处理 ，进行中，已完成 可操作按钮
	private FrameLayout commitLayout;

	// 待接单，可接单，可拒单
	private RelativeLayout acceptOrRefuseLayout;
	// 导入模板信息
	private Button importModelMsgButton;

	// 补充照片
	private Button addPicButton;
	private RelativeLayout pictureLayout;
	private GridView pictureGrid;
	private PictureGridAdapter pictureAdapter;
	ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();

	// 处理建议列表
	private ArrayList<NameValueBean> suggestions = new ArrayList<NameValueBean>();

	// 患者信息
	private TextView patientInfoText, currentDiagnosisText, consultTargetText;
	// 专家建议信息
	private EditText expertDiagnosisEdit;
	private EditText expertSuggestEdit;
	private EditText hisSummaryEdit;
	// 显示模式
	private TextView expertDiagnosisText;
	private TextView expertSuggestText;
	private TextView hisSummaryText;
	// 布局LAYOUT控制显示
	private RelativeLayout expertDiagnoseLayout;
	private RelativeLayout expertSuggestLayout;
	private RelativeLayout hisSummaryLayout;

	// 直接接单
	private Button acceptButton;
	// 直接拒单
	private Button refuseButton;

	// 订单明细
	private FindOrderResp order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail_net_consult);
		orderType = getIntent().getIntExtra("TYPE", 0);
		orderId = getIntent().getLongExtra("ID", 0);
		accountId = SharedPrefs.getLong("accountId");
		source = getIntent().getIntExtra("SOURCE", 0);

		initViews();
		if (orderId > 0)
			loadOrder(orderId);
		registerOrderReceiver();
	}

	private void registerOrderReceiver() {
		orderReceiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSG_ORDER_HAS_ACCEPTED");
		registerReceiver(orderReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (orderReceiver != null) {
			unregisterReceiver(orderReceiver);
			orderReceiver = null;
		}
	}

	private void initViews() {

		((TextView) findViewById(R.id.tv_action_bar_title))
				.setText(ProjectUtils.getServiceName(
						this, orderType) + "订单详情");
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		orderNoText = (TextView) findViewById(R.id.tv_order_no);
		orderInfoText = (TextView) findViewById(R.id.tv_order_inf);
		commitButton = (Button) findViewById(R.id.btn_commit);

		publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
		commitLayout = (FrameLayout) findViewById(R.id.fl_commit);
		acceptOrRefuseLayout = (RelativeLayout) findViewById(R.id.rl_accept_or_refuse);

		importModelMsgButton = (Button) findViewById(R.id.btn_import_model_msg);
		addPicButton = (Button) findViewById(R.id.btn_add_pic);
		pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		pictureAdapter = new PictureGridAdapter(this, photos,
				R.layout.gridview_picture_item2);

		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(new NetConsultPhotoClickListener(
				this));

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

	}

	/** 装订订单信息 */
	private void bindOrder(FindOrderResp entity) {
		if (entity.getReadFlag() == 0) {
			// 修改阅读状态
			OrderBean bean = new OrderBean();
			bean.setId(entity.getId());
			bean.setOrderType(entity.getOrderType());
			Intent intent = new Intent();
			intent.setAction("MSG_READ_ORDER");
			intent.putExtra("ORDER", bean);
			sendBroadcast(intent);
		}
		orderNoText.setText("订单号：" + entity.getOrderNo());

		StringBuilder sb = new StringBuilder();
		if (orderType == 3) {// 网络会诊
			if (!EmptyUtils.isEmpty(entity.getPrice())
					&& !"0".equals(entity.getPrice())) {
				sb.append("咨询价格：").append(entity.getPrice())
						.append(entity.getPriceUnit()).append("\n");
			}
		}

		if (entity.getStatus() <= 1
				&& !EmptyUtils.isEmpty(entity.getPreAccptDoctorNames())) {
			sb.append("专家姓名：").append(entity.getPreAccptDoctorNames())
					.append("\n");
			sb.append("所在医院：").append(entity.getPreAccptHospitalNames());
		} else if (!EmptyUtils.isEmpty(entity.getResponseName())) {
			sb.append("专家姓名：").append(entity.getResponseName()).append("\n");
			sb.append("所在医院：").append(entity.getResponseHospitalName());
		}

		if (entity.getStatus() == 7) {
			sb.append("\n").append("订单已被拒绝。拒绝原因")
					.append(entity.getRefuseReason());
		}
		orderInfoText.setText(sb.toString());

		StringBuilder pt = new StringBuilder();
		ProjectUtils.appendPatientInfo(pt, entity.getPatient());
		patientInfoText.setText(pt.toString());

		currentDiagnosisText.setText(entity.getDiagnosis());
		consultTargetText.setText(entity.getRequirement());

		expertDiagnosisEdit.setText(entity.getDiagnosisConclusion());
		expertSuggestEdit.setText(entity.getDiagnosisProposal());
		hisSummaryEdit.setText(entity.getHisSummary());

		expertDiagnosisText.setText(entity.getDiagnosisConclusion());
		expertSuggestText.setText(entity.getDiagnosisProposal());
		hisSummaryText.setText(entity.getHisSummary());

		photos.clear();
		photos.addAll(entity.getImgs());
		if (photos.size() > 0) {
			pictureLayout.setVisibility(View.VISIBLE);
			pictureAdapter.notifyDataSetChanged();
		} else if (!ProjectUtils.isRelatedToOrder(entity)
				|| entity.getStatus() == 4) {
			pictureLayout.setVisibility(View.GONE);
		}
		// 默认显示
		hisSummaryLayout.setVisibility(View.VISIBLE);
		expertDiagnoseLayout.setVisibility(View.VISIBLE);
		expertSuggestLayout.setVisibility(View.VISIBLE);

		switch (entity.getStatus()) {
		case 0:
			publishLayout.setVisibility(View.VISIBLE);

			// 禁止修改诊疗结果
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);

			break;
		case 1:

			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);

			if (entity.getRequestAccount() != accountId) {
				if (entity.getConjoinedTwinsId() > 0) {
					commitButton.setVisibility(View.VISIBLE);
					commitButton.setText("我要接单");
				} else {
					acceptOrRefuseLayout.setVisibility(View.VISIBLE);
				}
			} else {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			}

			break;
		case 2:
			if (entity.getRequestAccount() == accountId) {
				payLayout.setVisibility(View.VISIBLE);
			} else {
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("取消订单");
			}

			// 禁止修改诊疗结果
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);

			break;
		case 3:
			if (ProjectUtils.isDoctor()) {
				// 专家可关闭
				closeLayout.setVisibility(View.VISIBLE);
				hisSummaryText.setVisibility(View.GONE);
				expertDiagnosisText.setVisibility(View.GONE);
				expertSuggestText.setVisibility(View.GONE);
			} else {// 只给予聊天按钮
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("立即问诊");
				hisSummaryEdit.setVisibility(View.GONE);
				expertDiagnosisEdit.setVisibility(View.GONE);
				expertSuggestEdit.setVisibility(View.GONE);
			}

			// app添加模板消息
			if (entity.getResponseAccount() == accountId
					&& source != 4) {
				importModelMsgButton.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			commitLayout.setVisibility(View.GONE);
			hisSummaryEdit.setVisibility(View.GONE);
			expertDiagnosisEdit.setVisibility(View.GONE);
			expertSuggestEdit.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
		case 7:
			if (entity.getRequestAccount() == accountId) {// 请求人才能操作
				commitButton.setVisibility(View.VISIBLE);
				commitButton.setText("重新发布");
			} else {
				commitLayout.setVisibility(View.GONE);
			}

			// 禁止修改诊疗结果
			hisSummaryLayout.setVisibility(View.GONE);
			expertDiagnoseLayout.setVisibility(View.GONE);
			expertSuggestLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		if (ProjectUtils.isRelatedToOrder(entity)
				|| entity.getStatus() == 1) {
			if (ProjectUtils.isFinishedStatus(source)) {
				commitLayout.setVisibility(View.GONE);
			}
		} else {
			commitLayout.setVisibility(View.GONE);
		}

		if (!ProjectUtils.isRelatedToOrder(entity)
				|| entity.getStatus() == 4) {
			addPicButton.setVisibility(View.GONE);
		}

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			onCommitClicked();
			break;
		case R.id.btn_import_model_msg:
			openModelSuggest();
			break;
		case R.id.btn_cancel_publish:
		case R.id.btn_cancel_pay:
			showCancelDialog();
			break;
		case R.id.btn_publish:
			// 直接跳重新发布页面
			republishOrder();
			break;
		case R.id.btn_refuse_order:
			showRefuseMenu(v);
			break;
		case R.id.btn_accept_order:
			showAcceptDialog();
			break;
		case R.id.btn_pay:
			openPayment(orderId);
			break;
		case R.id.btn_close:
			showCloseDialog();
			break;
		case R.id.btn_save:
			submitConsult("0", "");
			break;
		case R.id.btn_chat:
			openChat();
			break;
		case R.id.btn_add_pic:
			openAddPhoto();
			break;
		default:
			break;
		}

	}

	// 写建议
	private void openModelSuggest() {
		if (suggestions.size() == 0)
			suggestions.addAll(ProjectUtils.getRemindTypes());

		jumpintent.setClass(this, ActModelDoctorSuggest.class);
		jumpintent.putExtra("CAPTION", "填写处理建议");
		jumpintent.putParcelableArrayListExtra(
				"SUGGEST_LSIT", suggestions);
		startActivityForResult(jumpintent,
				20);
	}

	// 显示模板拒绝列表
	private void showRefuseMenu(View view) {
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		for (ModelMessageBean entity : ProjectUtils.queryModelMessages(
				appContext, "2")) {
			MenuItem item = new MenuItem(entity.getRemindContent());
			menuItems.add(item);
		}

		new com.zaaach.toprightmenu.TopRightMenu(this, view, 200, 0, 0, menuItems, 0)
				.setOnItemClickListener(new NetConsultMenuItemListener(this, menuItems)); // 点击回调
	}

	// 补充照片
	private void openAddPhoto() {
		jumpintent.setClass(this, ActAddPhotoDetail.class);
		jumpintent.putExtra("ID", orderId);
		startActivityForResult(jumpintent,
				16);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 20:// 编辑建议
			if (data != null
					&& !EmptyUtils
							.isEmpty(data
									.getParcelableArrayListExtra("SUGGEST_LSIT"))) {
				suggestions = data
						.getParcelableArrayListExtra("SUGGEST_LSIT");
				expertSuggestEdit.setText(ProjectUtils
						.buildNoteText(suggestions));
			}
			break;

		case 16:
			if (data != null
					&& data.getBooleanExtra("NEED_REFRESH",
							false)) {
				loadOrder(orderId);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 支付
	private void openPayment(long orderId) {
		PaymentBean pay = new PaymentBean();
		pay.setOrderId(String.valueOf(orderId));
		pay.setOrderType(orderType);
		jumpintent.setClass(this, ActPayment.class);
		jumpintent.putExtra("PAY_INF", pay);
		startActivity(jumpintent);
	}

	// 聊天
	private void openChat() {
		// 封装订单消息
		Gson gson = new Gson();
		String json = gson.toJson(order);
		OrderBean bean = gson.fromJson(json, OrderBean.class);

		PatientBean patientBean = order.getPatient();
		if (patientBean != null) {
			bean.setPatientId(patientBean.getId());
			bean.setPatientName(patientBean.getName());
		}

		jumpintent.setClass(this, ActChat.class);
		jumpintent
				.putExtra("ORDER", bean);
		jumpintent.putExtra("userId", ProjectUtils.getCounterpartAccount(bean));
		jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpintent);
	}

	// 跳重新发布页面
	private void republishOrder() {
		String assignType = order.getAssignType();
		jumpintent.setClass(this, ActAddPhoto.class);
		jumpintent.putExtra("ID", order.getId());
		jumpintent.putExtra("ASSIGN_TYPE",
				assignType);
		jumpintent.putExtra("TYPE", orderType);
		startActivity(jumpintent);
		finish();
	}

	/** 底部按钮的响应事件 */
	private void onCommitClicked() {
		if (this.order == null) {
			this.showCenterToast("无法操作空订单");
			return;
		}

		switch (this.order.getStatus()) {
		case 1:
			if (this.order.getRequestAccount() == this.accountId) {
				// 取消
				this.showCancelDialog();
			} else {
				// 接单
				this.showAcceptDialog();
			}
			break;
		case 2: // 待支付
			// 取消
			this.showCancelDialog();
			break;
		case 3: // 进行中，进入聊天
			openChat();
			break;
		case 4:
			commitButton.setVisibility(View.INVISIBLE);
			break;
		case 5:
		case 6:
		case 7:
			// 重新发布订单
			this.republishOrder();
			break;
		default:
			break;
		}
	}

	/** 显示接单确认对话框 */
	private void showAcceptDialog() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否接单？");
		builder.setPositiveButton("是", new NetConsultCancelConfirmListener(this));
		builder.setNegativeButton("否", new NetConsultDismissListener(this));
		builder.create().show();
	}

	/** 显示取消确认对话框 */
	private void showCancelDialog() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否取消该订单？");
		builder.setPositiveButton("是", new NetConsultDismissAndRefreshListener(this));
		builder.setNegativeButton("否", new NetConsultCloseListener(this));
		builder.create().show();
	}

	// 问诊完成 ，关闭订单
	private void showCloseDialog() {
		hideKeyboard(expertSuggestEdit);

		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setMessage(ProjectUtils.getCloseConfirmTip(orderType));
		builder.setPositiveButton("完成问诊", new NetConsultSetStatusListener(this));
		builder.setNegativeButton("否", new NetConsultNoopListener(this));
		builder.setNeutralButton("完成并建立随访", new NetConsultSetStatusConfirmListener(this));
		builder.create().show();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		if (msg.what == 104) {
			isHttping = false;
			dimissProDialog();
			order = (FindOrderResp) msg.obj;
			bindOrder(order);
		} else if (msg.what == 88) {// 接单
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			showDialog("系统提示", "接单成功", true, orderType);

		} else if (msg.what == 90) {// 取消订单
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			showDialog("系统提示", "订单取消成功", true, orderType);

		} else if (msg.what == 91) {// 关闭订单咨询
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			if (msg.arg1 == 1) {
				if ("1".equals(followFlag)) {
					ProjectUtils
							.sendActionBroadcast(this,
									"MSG_NEED_SYNC_CHATORDER");
				}
				showDialog("系统提示", ProjectUtils.getCompletedTip(orderType),
						true, orderType);

			} else {
				this.showCenterToast("保存成功");
			}

		} else if (msg.what == 98) {// 拒绝接单
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			this.showCenterToast(resp.getMsg());
			backToOrderList(orderType);
		} else {
			super.handleMsg(msg);
		}
	}

	/**
	 * 加载订单
	 */
	private void loadOrder(long orderId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("orderId", String.valueOf(orderId));
			// 启动网络线程
			startLoadThread(handler, params);
		} else {
			Toast.makeText(this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void startLoadThread(Handler handler, final MultiValueMap<String, String> params) {
		Thread thread = new Thread(new NetConsultOrderTask(this, handler, params));
		thread.start();
	}

	// 点击接单
	final void requestAcceptOrder() {
		Handler handler = this.handler;
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();

			params.add("accountId",
					String.valueOf(accountId));
			params.add("orderId",
					String.valueOf(orderId));
			// 启动网络线程
			startAcceptThread(handler, params);
		} else {
			Toast.makeText(this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void startAcceptThread(Handler handler, final MultiValueMap<String, String> params) {
		Thread thread = new Thread(
				new NetConsultRequestTask(this,
						handler, params));
		thread.start();
	}

	/**
	 * 取消订单
	 */
	final void requestCancelOrder(long orderId) {
		Handler handler = this.handler;
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			params.add("orderId",
					String.valueOf(orderId));

			// 启动网络线程
			startCancelThread(handler, params);
		} else {
			Toast.makeText(this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void startCancelThread(Handler handler, final MultiValueMap<String, String> params) {
		Thread thread = new Thread(new NetConsultStatusTask(this, handler, params));
		thread.start();
	}

	private String followFlag;

	// 完结网络会诊，点击保存
	void submitConsult(String type, String followFlag) {
		Handler handler = this.handler;
		if (appContext.isNetworkConnected()) {
			String summary = this.hisSummaryEdit.getEditableText().toString();
			String conclusion = this.expertDiagnosisEdit.getEditableText()
					.toString();
			String proposal = this.expertSuggestEdit.getEditableText()
					.toString();

			if ("1".equals(type)) {
				if (EmptyUtils.isEmpty(summary)) {
					this.showCenterToast("请填写病程摘要");
					smoothScrollTo(scrollView, hisSummaryEdit);
					return;
				}
				if (EmptyUtils.isEmpty(conclusion)) {
					this.showCenterToast("请填写疾病诊断");
					smoothScrollTo(scrollView, expertDiagnosisEdit);
					return;
				}
				if (EmptyUtils.isEmpty(proposal)) {
					this.showCenterToast("请填写处理建议");
					smoothScrollTo(scrollView, expertSuggestEdit);
					return;
				}

			}

			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			ReqCloseOrderCommonBean bean = new ReqCloseOrderCommonBean();
			bean.setConclusion(conclusion);
			bean.setHisSummary(summary);
			bean.setProposal(proposal);
			Gson gson = new Gson();
			String json = gson.toJson(bean);

			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("orderId",
					String.valueOf(orderId));
			params.add("params", json);
			params.add("type", type);
			params.add("followFlag", followFlag);
			this.followFlag = followFlag;

			// 启动网络线程
			startConsultThread(handler, params);
		} else {
			Toast.makeText(this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void startConsultThread(Handler handler, final MultiValueMap<String, String> params) {
		Thread thread = new Thread(
				new NetConsultTypeTask(this, handler, params));
		thread.start();
	}

	/**
	 * 拒绝接单
	 *
	 * @param refuseReason 拒绝接单的理由
	 */
	void submitRefuse(String refuseReason) {
		Handler handler = this.handler;
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountId",
					String.valueOf(accountId));
			params.add("orderId",
					String.valueOf(orderId));
			params.add("reason", refuseReason);

			// 启动网络线程
			startRefuseThread(handler, params);
		} else {
			Toast.makeText(this,
					this.getResources()
							.getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void startRefuseThread(Handler handler, final MultiValueMap<String, String> params) {
		Thread thread = new Thread(
				new NetConsultActionTask(this, handler, params));
		thread.start();
	}

	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String id = intent
					.getStringExtra("ORDER_ID");
			if (!EmptyUtils.isEmpty(id) && id.equals(String.valueOf(orderId))) {// 订单已被接单
				if (acceptButton != null) {
					acceptButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					acceptButton.setEnabled(false);
				}

				if (refuseButton != null) {
					refuseButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					refuseButton.setEnabled(false);
				}

				if (commitButton != null) {
					commitButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
					commitButton.setEnabled(false);
				}

			}

		}

	}
}
