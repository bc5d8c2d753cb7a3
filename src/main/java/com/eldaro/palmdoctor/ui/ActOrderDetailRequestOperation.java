package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.ActChat;
import com.cyrilix.adapter.OrderAdapter;
import com.cyrilix.adapter.PictureGridAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.wheelview.WheelDateTimePicker;
import com.cyrilix.widget.wheelview.WheelMetrics;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.ReqCloseOrderCommonBean;
import com.zaaach.toprightmenu.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 异地手术（含医联体手术）--订单详情页面
 */
public class ActOrderDetailRequestOperation extends BaseActivity {

    private ScrollView scrollView;
    private TextView orderNoText;
    private TextView orderInfoText;
    private TextView operationInfoText;
    private TextView patientInfoText;
    private TextView currentDiagnosisText;
    private TextView hisSummaryText;
    private EditText expertDiagnosisEdit;
    private EditText expertSuggestEdit;
    private TextView expertDiagnosisText;
    private TextView expertSuggestText;
    private RelativeLayout expertDiagnoseLayout;
    private RelativeLayout expertSuggestLayout;

    private RelativeLayout publishLayout;
    private RelativeLayout payLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout requestChatLayout;
    private RelativeLayout acceptRefuseLayout;
    private FrameLayout commitLayout;
    private Button commitButton;
    private Button acceptButton;
    private Button refuseButton;
    private Button addPicButton;
    private Button arrangeButton;

    private RelativeLayout pictureLayout;
    private GridView pictureGrid;
    private RelativeLayout transferLayout;
    private ListView transferList;

    private PictureGridAdapter pictureAdapter;
    private OrderAdapter transferAdapter;

    private int orderType;

    private FindOrderResp order;
    long orderId;
    private long accountId;

    private int source;

    ArrayList<PhotoBean> photoList = new ArrayList<>();  // 照片
    ArrayList<OrderBean> orderList = new ArrayList<>();  // 流转信息

    /**
     * 确认框要处理的订单id，在弹出"是否接单？"之前设置
     */
    long selectedAction;

    private ReceiveMsgBroadCastReceiver orderReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail_request_operation);
        // 跳转页面参数
        orderType = getIntent().getIntExtra("TYPE", 4);
        orderId = getIntent().getLongExtra("ID", 0L);
        accountId = SharedPrefs.getLong("accountId");
        source = getIntent().getIntExtra("SOURCE", 0);
        initViews();
        if (orderId > 0L) {
            loadOrder(orderId);
        }

        // 注册广播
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
        TextView titleText = (TextView) findViewById(R.id.tv_action_bar_title);
        titleText.setText(ProjectUtils.getServiceName(this, orderType) + "详情");
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);

        orderInfoText = (TextView) findViewById(R.id.tv_order_inf);
        operationInfoText = (TextView) findViewById(R.id.tv_operation_inf);
        patientInfoText = (TextView) findViewById(R.id.tv_patient_inf);
        currentDiagnosisText = (TextView) findViewById(R.id.tv_current_diagnosis);
        hisSummaryText = (TextView) findViewById(R.id.tv_his_summary);
        expertDiagnosisEdit = (EditText) findViewById(R.id.et_expert_diagnosis);
        expertSuggestEdit = (EditText) findViewById(R.id.et_expert_suggest);
        expertDiagnosisText = (TextView) findViewById(R.id.tv_expert_diagnosis);
        expertSuggestText = (TextView) findViewById(R.id.tv_expert_suggest);

        expertDiagnoseLayout = (RelativeLayout) findViewById(R.id.rl_expert_diagnose);
        expertSuggestLayout = (RelativeLayout) findViewById(R.id.rl_expert_suggest);
        commitButton = (Button) findViewById(R.id.btn_commit);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        requestChatLayout = (RelativeLayout) findViewById(R.id.rl_request_chat);
        acceptRefuseLayout = (RelativeLayout) findViewById(R.id.rl_accept_or_refuse);
        commitLayout = (FrameLayout) findViewById(R.id.fl_commit);
        arrangeButton = (Button) findViewById(R.id.btn_operation_arrange);

        addPicButton = (Button) findViewById(R.id.btn_add_pic);
        pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture);
        pictureGrid = (GridView) findViewById(R.id.gv_picture);
        pictureAdapter = new PictureGridAdapter(this, photoList, R.layout.gridview_picture_item2);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new OperationPhotoItemClickListener(this));
        transferLayout = (RelativeLayout) findViewById(R.id.rl_transfer_inf);
        transferList = (ListView) findViewById(R.id.lv_transfer_data);
        transferAdapter = new OrderAdapter(this, orderList, R.layout.list_row_simple_transfer);
        transferList.setAdapter(transferAdapter);
        transferList.setOnItemClickListener(new OperationOrderItemClickListener(this));
        acceptButton = (Button) findViewById(R.id.btn_accept_order);
        refuseButton = (Button) findViewById(R.id.btn_refuse_order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 13: // 流转订单返回
                loadOrder(orderId);
                break;
            case 16: // 补充病例资料
                if (data != null && data.getBooleanExtra("NEED_REFRESH", false)) {
                    loadOrder(orderId);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showOrder(final FindOrderResp order) {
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
        StringBuilder orderInfoBuilder = new StringBuilder();
        if (!EmptyUtils.isEmpty(order.getConjoinedTwinsName())) {
            orderInfoBuilder.append("医联体：").append(order.getConjoinedTwinsName()).append("\n");
        }
        if (!EmptyUtils.isEmpty(order.getPrice())) {
            orderInfoBuilder.append("手术价格：").append(order.getPrice()).append("元\n");
        }
        if (order.getStatus() <= 1 && !EmptyUtils.isEmpty(order.getPreAccptDoctorNames())) {
            orderInfoBuilder.append("专家姓名：").append(order.getPreAccptDoctorNames()).append("\n");
            orderInfoBuilder.append("所在医院：").append(order.getPreAccptHospitalNames()).append("\n");
        } else if (!EmptyUtils.isEmpty(order.getResponseName())) {
            orderInfoBuilder.append("专家姓名：").append(order.getResponseName()).append("\n");
            orderInfoBuilder.append("所在医院：").append(order.getResponseHospitalName()).append("\n");
        }
        orderInfoBuilder.append("申请医生：").append(order.getRequestName()).append("\n");
        orderInfoBuilder.append("申请医院：").append(order.getRequestHospitalName());
        if (order.getStatus() == 7) {
            orderInfoBuilder.append("\n").append("订单已被拒绝。拒绝原因").append(order.getRefuseReason());
        }
        orderInfoText.setText(orderInfoBuilder.toString());

        StringBuilder operationInfo = new StringBuilder();
        operationInfo.append("手术名称：").append(ProjectUtils.emptyToNone(order.getOpName())).append("\n");
        operationInfo.append("手术部位：").append(ProjectUtils.emptyToNone(order.getOpPosition())).append("\n");
        operationInfo.append("手术地点：").append(ProjectUtils.emptyToNone(order.getOpHospital()))
                .append(ProjectUtils.emptyToNone(order.getOpDepartment())).append("\n");
        operationInfo.append("预约时段：").append(ProjectUtils.emptyToNone(order.getOpStartDate()))
                .append(" 至 ").append(ProjectUtils.emptyToNone(order.getOpEndDate())).append("\n");
        operationInfo.append("麻醉方式：").append(ProjectUtils.emptyToNone(order.getAnesthesiaMode())).append("\n");
        operationInfo.append("麻醉医生：").append(ProjectUtils.emptyToNone(order.getAnesthesiologist())).append("\n");
        operationInfo.append("手术时间：").append(EmptyUtils.isEmpty(order.getOpDateTime()) ? "未安排" : order.getOpDateTime());
        operationInfoText.setText(operationInfo.toString());

        StringBuilder patientInfo = new StringBuilder();
        ProjectUtils.appendPatientInfo(patientInfo, order.getPatient());
        patientInfoText.setText(patientInfo.toString());
        currentDiagnosisText.setText(order.getDiagnosis());
        hisSummaryText.setText(order.getHisSummary());
        expertDiagnosisText.setText(order.getDiagnosisConclusion());
        expertSuggestText.setText(order.getDiagnosisProposal());

        expertDiagnosisEdit.setText(order.getDiagnosisConclusion());
        expertSuggestEdit.setText(order.getDiagnosisProposal());

        photoList.clear();
        photoList.addAll(order.getImgs());
        if (photoList.size() > 0) {
            pictureLayout.setVisibility(View.VISIBLE);
            pictureAdapter.notifyDataSetChanged();
        } else {
            if (!ProjectUtils.isRelatedToOrder(order) || order.getStatus() == 4) {
                pictureLayout.setVisibility(View.GONE);
            }
        }

        orderList.clear();
        if (!EmptyUtils.isEmpty(order.getChildren())) {
            orderList.addAll(order.getChildren());
            transferLayout.setVisibility(View.VISIBLE);
        } else {
            transferLayout.setVisibility(View.GONE);
        }
        transferAdapter.notifyDataSetChanged();

        expertDiagnoseLayout.setVisibility(View.VISIBLE);
        expertSuggestLayout.setVisibility(View.VISIBLE);
        arrangeButton.setVisibility(View.GONE);

        switch (order.getStatus()) {
            case 0:
                expertDiagnoseLayout.setVisibility(View.GONE);
                expertSuggestLayout.setVisibility(View.GONE);
                publishLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                expertDiagnoseLayout.setVisibility(View.GONE);
                expertSuggestLayout.setVisibility(View.GONE);
                if (order.getRequestAccount() != accountId) {   // 非下单
                    if (order.getConjoinedTwinsId() > 0) {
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
                expertDiagnoseLayout.setVisibility(View.GONE);
                expertSuggestLayout.setVisibility(View.GONE);
                if (order.getRequestAccount() == accountId) {
                    payLayout.setVisibility(View.VISIBLE);
                } else {
                    commitButton.setVisibility(View.VISIBLE);
                    commitButton.setText("取消订单");
                }
                break;
            case 3:
                if (order.getResponseAccount() == accountId) { // 接单专家：安排手术时间、填写报告
                    closeLayout.setVisibility(View.VISIBLE);
                    arrangeButton.setVisibility(View.VISIBLE);
                    expertDiagnosisText.setVisibility(View.GONE);
                    expertSuggestText.setVisibility(View.GONE);
                } else {
                    requestChatLayout.setVisibility(View.VISIBLE);
                    expertDiagnosisEdit.setVisibility(View.GONE);
                    expertSuggestEdit.setVisibility(View.GONE);
                }
                break;
            case 4:
                commitLayout.setVisibility(View.GONE);
                expertDiagnosisEdit.setVisibility(View.GONE);
                expertSuggestEdit.setVisibility(View.GONE);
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
                expertDiagnoseLayout.setVisibility(View.GONE);
                expertSuggestLayout.setVisibility(View.GONE);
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

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_pic:
                addPhoto();
                break;
            case R.id.btn_pay:
                payOrder(orderId);
                break;
            case R.id.btn_cancel_publish:
            case R.id.btn_cancel_pay:
                showCancelDialog();
                break;
            case R.id.btn_close:
                showCloseDialog();
                break;
            case R.id.btn_operation_arrange:
                showSchedulePicker();
                break;
            case R.id.btn_request_chat:
            case R.id.btn_response_chat:
                requestChat();
                break;
            case R.id.btn_refuse_order:
                showRefuseMenu(v);
                break;
            case R.id.btn_save:
                submitReport("0");
                break;
            case R.id.btn_commit: // 接单，取消订单
                commitOrderAction();
                break;
            case R.id.btn_accept_order:
                showAcceptDialog();
                break;
            case R.id.btn_publish:
                publishOrder();
                break;
            default:
                break;
        }
    }

    private void showRefuseMenu(View view) {
        List<MenuItem> menuItems = new ArrayList<>();
        List<ModelMessageBean> models = ProjectUtils.queryModelMessages(appContext, "2");   // 查找拒绝理由模板
        for (ModelMessageBean model : models) {
            menuItems.add(new MenuItem(model.getRemindContent()));
        }
        new com.zaaach.toprightmenu.TopRightMenu(this, view, 200, 0, 0, menuItems, 0)
                .setOnItemClickListener(new OrderDetailMenuItemListener(this, menuItems));
    }

    private void addPhoto() {
        this.jumpintent.setClass(this, ActAddPhotoDetail.class);
        this.jumpintent.putExtra("ID", orderId);
        startActivityForResult(jumpintent, 16);
    }

    /**
     * 请求会话
     */
    private void requestChat() {
        Gson gson = new Gson();
        OrderBean orderBean = gson.fromJson(gson.toJson(order), OrderBean.class);
        PatientBean patient = order.getPatient();
        if (patient != null) {
            orderBean.setPatientId(patient.getId());
            orderBean.setPatientName(patient.getName());
        }
        this.jumpintent.setClass(this, ActChat.class);
        this.jumpintent.putExtra("ORDER", orderBean);
        this.jumpintent.putExtra("userId", ProjectUtils.getCounterpartAccount(orderBean));
        this.jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(jumpintent);
    }

    /**
     * 发布
     */
    private void publishOrder() {
        String assignType = order.getAssignType();
        this.jumpintent.setClass(this, ActAddPhoto.class);
        this.jumpintent.putExtra("ID", order.getId());
        this.jumpintent.putExtra("ASSIGN_TYPE", assignType);
        this.jumpintent.putExtra("TYPE", orderType);
        startActivity(jumpintent);
        finish();
    }

    /**
     * 提交订单操作
     */
    private void commitOrderAction() {
        if (order == null) {
            showCenterToast("无法操作空订单");
            return;
        }
        switch (order.getStatus()) {
            case 1:
                if (order.getRequestAccount() != accountId) {   // 非下单
                    showAcceptDialog();
                } else {
                    showCancelDialog();
                }
                break;
            case 2:
                showCancelDialog();
                break;
            case 3:
                requestChat();
                break;
            case 4:
                commitButton.setVisibility(View.INVISIBLE);
                break;
            case 5:
            case 6:
            case 7:
                publishOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 接单提示对话框：确定后的回复为 88（接单成功）
     */
    private void showAcceptDialog() {
        selectedAction = orderId;
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setTitle("系统消息");
        builder.setMessage("是否接单？");
        builder.setPositiveButton("是", new OrderDetailConfirmListener(this));
        builder.setNegativeButton("否", new OrderDetailCancelListener(this));
        Dialog modalDialog = builder.create();
        modalDialog.show();
    }

    /**
     * 取消提示对话框：确定后的回复为 90（订单取消成功）
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setTitle("系统消息");
        builder.setMessage("是否取消该订单？");
        builder.setPositiveButton("是", new OperationReloadDialogListener(this));
        builder.setNegativeButton("否", new OperationDismissDialogListener(this));
        Dialog modalDialog = builder.create();
        modalDialog.show();
    }

    /**
     * 结束手术提示对话框
     */
    private void showCloseDialog() {
        hideKeyboard(expertSuggestEdit);
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setMessage(ProjectUtils.getCloseConfirmTip(orderType));
        builder.setPositiveButton("是", new OperationPaymentDialogListener(this));
        builder.setNegativeButton("否", new OperationCloseDialogListener(this));
        Dialog modalDialog = builder.create();
        modalDialog.show();
    }

    /**
     * 接单成功后询问是否立即安排手术时间；不安排则关闭本界面
     */
    private void showArrangeDialog() {
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setTitle("系统提示");
        builder.setMessage("接单成功，是否现在安排手术时间？");
        builder.setPositiveButton("安排时间", new OperationFinishDialogListener(this));
        builder.setNegativeButton("稍后安排", new OrderDetailDismissFinishListener(this));
        Dialog modalDialog = builder.create();
        modalDialog.show();
    }

    /**
     * 显示手术时间选择器
     */
    @SuppressWarnings("deprecation")
    final void showSchedulePicker() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        View view = LayoutInflater.from(this).inflate(R.layout.show_popup_window, null);
        PopupWindow popupWindow;
        if (width <= 600) {
            popupWindow = new PopupWindow(view, (int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(view, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        WheelDateTimePicker dateTimePicker = new WheelDateTimePicker(view, true);
        dateTimePicker.textUnit = new WheelMetrics(this).getTextUnit();
        Calendar calendar = Calendar.getInstance();
        dateTimePicker.initDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
        setBackgroundAlpha(0.6f);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView sure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView title = (TextView) view.findViewById(R.id.tv_pop_title);
        title.setText("安排手术时间");
        cancel.setOnClickListener(new OrderDetailPopupDismissListener(this, popupWindow));
        sure.setOnClickListener(new OrderDetailDatePickListener(this, dateTimePicker, popupWindow));
    }

    /**
     * 设置window窗口透明度
     */
    final void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * 选定手术时间后提交，回复 100
     */
    final void onTimePicked(Date dateTime) {
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            parameters.add("orderId", String.valueOf(orderId));
            parameters.add("opDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(dateTime));
            new Thread(new OperationStatusRequestTask(this, handler, parameters)).start();
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交手术报告，type 为 "1" 时结单，"0" 时只保存
     */
    final void submitReport(String type) {
        if (appContext.isNetworkConnected()) {
            String suggest = expertSuggestEdit.getEditableText().toString();
            String diagnosis = expertDiagnosisEdit.getEditableText().toString();
            if ("1".equals(type)) { //提交检查
                if (EmptyUtils.isEmpty(diagnosis)) {
                    showCenterToast("请填写手术情况");
                    this.smoothScrollTo(scrollView, expertDiagnosisEdit);
                    return;
                }
                if (EmptyUtils.isEmpty(suggest)) {
                    this.smoothScrollTo(scrollView, expertSuggestEdit);
                    showCenterToast("请填写术后建议");
                    return;
                }
            }

            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            ReqCloseOrderCommonBean reqCloseOrderCommonBean = new ReqCloseOrderCommonBean();
            reqCloseOrderCommonBean.setConclusion(diagnosis);
            reqCloseOrderCommonBean.setProposal(suggest);
            Gson gson = new Gson();
            String params = gson.toJson(reqCloseOrderCommonBean);
            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            parameters.add("orderId", String.valueOf(orderId));
            parameters.add("params", params);
            parameters.add("type", type);
            new Thread(new OperationTypedRequestTask(this, handler, parameters)).start();
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载订单内容
     */
    private void loadOrder(long orderId) {
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            parameters.add("orderId", String.valueOf(orderId));
            new Thread(new OperationFindOrderTask(this, handler, parameters)).start();
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "是否取消该订单？"的确定：回复 90（订单取消成功）
     */
    final void acceptOrder() {
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            parameters.add("accountId", String.valueOf(accountId));
            parameters.add("orderId", String.valueOf(orderId));
            new Thread(new OperationVisitRequestTask(this, handler, parameters)).start();
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "是否接单？"的确定：接下 id 为 orderId 的订单，回复 88（接单成功）
     */
    final void doAction(long orderId) {
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            parameters.add("accountId",
                    String.valueOf(SharedPrefs.getLong("accountId")));
            parameters.add("orderId", String.valueOf(orderId));
            new Thread(new OperationRecordRequestTask(this, handler, parameters)).start();
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拒绝订单
     *
     * @param reason 拒绝原因（所选菜单项）
     */
    final void onMenuAction(String reason) {
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            parameters.add("accountId", String.valueOf(accountId));
            parameters.add("orderId", String.valueOf(orderId));
            parameters.add("reason", reason);
            new Thread(new OperationRefuseTask(this, handler, parameters)).start();
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付：生成支付订单，回复 120 后显示二维码
     */
    private void payOrder(long orderId) {
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            parameters.add("orderId", String.valueOf(orderId));
            new Thread(new OperationPayOrderTask(this, handler, parameters)).start();
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 104) {
            // 查找订单详情
            isHttping = false;
            dimissProDialog();
            this.order = (FindOrderResp) msg.obj;
            showOrder(order);
        } else if (msg.what == 88) {
            // 接受订单
            isHttping = false;
            dimissProDialog();
            showArrangeDialog();
        } else if (msg.what == 90) {
            // 取消订单
            isHttping = false;
            dimissProDialog();
            showDialog("系统提示", "订单取消成功", true, orderType);
        } else if (msg.what == 100) {
            // 安排手术时间
            isHttping = false;
            dimissProDialog();
            showCenterToast("手术时间安排成功");
            loadOrder(orderId);
        } else if (msg.what == 120) {
            isHttping = false;
            dimissProDialog();
            if (order != null) {
                this.jumpintent.setClass(this, ActPay2DCode.class);
                this.jumpintent.putExtra("ID", order.getId());
                this.jumpintent.putExtra("PRICE", order.getPrice());
                startActivity(jumpintent);
            }
        } else if (msg.what == 91) {
            // 提交报告
            isHttping = false;
            dimissProDialog();
            if (msg.arg1 == 1) {
                showDialog("系统提示", ProjectUtils.getCompletedTip(orderType), true, orderType);
            } else {
                showCenterToast("保存成功");
            }
        } else if (msg.what == 98) {
            // 拒绝订单
            isHttping = false;
            dimissProDialog();
            SimpleResp data = (SimpleResp) msg.obj;
            showCenterToast(data.getMsg());
            backToOrderList(orderType);
        } else {
            super.handleMsg(msg);
        }
    }

    public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String orderId = intent.getStringExtra("ORDER_ID");
            if (!EmptyUtils.isEmpty(orderId) && orderId.equals(String.valueOf(ActOrderDetailRequestOperation.this.orderId))) {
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
