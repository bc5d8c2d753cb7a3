package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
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
 * 申请会诊--订单详情页面
 */
public class ActOrderDetailRequestConsult extends BaseActivity {
    private final String logTag = "ActOrderDetailRequestConsult";

    private ScrollView scrollView;
    private TextView orderNoText;
    private TextView orderInfoText;
    private TextView patientInfoText;
    private TextView currentDiagnosisText;
    private TextView hisSummaryText;
    private TextView consultTargetText;
    private EditText expertDiagnosisEdit;
    private EditText expertSuggestEdit;
    private TextView expertDiagnosisText;
    private TextView expertSuggestText;
    private RelativeLayout orderInfoLayout;
    private RelativeLayout expertDiagnoseLayout;
    private RelativeLayout expertSuggestLayout;

    private RelativeLayout publishLayout;
    private RelativeLayout payLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout requestChatLayout;
    private RelativeLayout acceptRefuseLayout;
    private FrameLayout commitLayout;
    private Button copyDiagnosisButton;
    private Button commitButton;
    private Button acceptButton;
    private Button refuseButton;
    private Button addPicButton;
    private Button importModelButton;

    private RelativeLayout pictureLayout;
    private GridView pictureGrid;
    private RelativeLayout transferLayout;
    private ListView transferList;

    private PictureGridAdapter pictureAdapter;
    private OrderAdapter transferAdapter;

    private int consultType;

    private FindOrderResp order;
    long orderId;
    private long accountId;

    private int source;

    ArrayList<PhotoBean> photos = new ArrayList<>();  // 照片
    ArrayList<OrderBean> transferItems = new ArrayList<>();  // 流转信息

    private ReceiveMsgBroadCastReceiver orderReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail_request_consult);
        // 跳转页面参数
        consultType = getIntent().getIntExtra("TYPE", 0);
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
        titleText.setText(ProjectUtils.getServiceName(this, consultType) + "详情");
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);

        orderInfoText = (TextView) findViewById(R.id.tv_order_inf);
        patientInfoText = (TextView) findViewById(R.id.tv_patient_inf);
        currentDiagnosisText = (TextView) findViewById(R.id.tv_current_diagnosis);
        hisSummaryText = (TextView) findViewById(R.id.tv_his_summary);
        consultTargetText = (TextView) findViewById(R.id.tv_consult_target);
        expertDiagnosisEdit = (EditText) findViewById(R.id.et_expert_diagnosis);
        expertSuggestEdit = (EditText) findViewById(R.id.et_expert_suggest);
        expertDiagnosisText = (TextView) findViewById(R.id.tv_expert_diagnosis);
        expertSuggestText = (TextView) findViewById(R.id.tv_expert_suggest);

        importModelButton = (Button) findViewById(R.id.btn_import_model_msg);
        orderInfoLayout = (RelativeLayout) findViewById(R.id.rl_order_inf);
        expertDiagnoseLayout = (RelativeLayout) findViewById(R.id.rl_expert_diagnose);
        expertSuggestLayout = (RelativeLayout) findViewById(R.id.rl_expert_suggest);
        commitButton = (Button) findViewById(R.id.btn_commit);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        requestChatLayout = (RelativeLayout) findViewById(R.id.rl_request_chat);
        acceptRefuseLayout = (RelativeLayout)findViewById(R.id.rl_accept_or_refuse);
        commitLayout = (FrameLayout) findViewById(R.id.fl_commit);

        addPicButton = (Button) findViewById(R.id.btn_add_pic);
        pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture);
        pictureGrid = (GridView) findViewById(R.id.gv_picture);
        pictureAdapter = new PictureGridAdapter(ActOrderDetailRequestConsult.this, photos, R.layout.gridview_picture_item2);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new ConsultPhotoItemClickListener(this));
        transferLayout = (RelativeLayout) findViewById(R.id.rl_transfer_inf);
        transferList = (ListView) findViewById(R.id.lv_transfer_data);
        transferAdapter = new OrderAdapter(this, transferItems, R.layout.list_row_simple_transfer);
        transferList.setAdapter(transferAdapter);
        transferList.setOnItemClickListener(new ConsultOrderItemClickListener(this));
        copyDiagnosisButton = (Button) findViewById(R.id.btn_copy_current_diagnosis);
        acceptButton = (Button)findViewById(R.id.btn_accept_order);
        refuseButton = (Button)findViewById(R.id.btn_refuse_order);
    }

    // 用于保存建议列表
    private ArrayList<NameValueBean> suggestList = new ArrayList<NameValueBean>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 13:
            case 14:
                loadOrder(orderId);
                break;
            case 16: // 补充病例资料
                if (data != null) {
                    boolean isNeedUpdate = data.getBooleanExtra("NEED_REFRESH", false);
                    if (isNeedUpdate) {
                        loadOrder(orderId);
                    }

                }
                break;
            case 20:
                //填写专家建议列表 保存code  显示文本值
                if (data != null && !EmptyUtils.isEmpty(data.getParcelableArrayListExtra("SUGGEST_LSIT"))) {
                    suggestList = data.getParcelableArrayListExtra("SUGGEST_LSIT");
                    expertSuggestEdit.setText(ProjectUtils.buildNoteText(suggestList));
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

        orderNoText.setText("会诊号：" + order.getOrderNo());
        StringBuilder orderInfoBuilder = new StringBuilder();
        if (!EmptyUtils.isEmpty(order.getConjoinedTwinsName())) {
            orderInfoBuilder.append("医联体：").append(order.getConjoinedTwinsName()).append("\n");
        }
        if (!EmptyUtils.isEmpty(order.getPrice())) {
            orderInfoBuilder.append("会诊价格：").append(order.getPrice()).append("元\n");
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

        PatientBean patient = order.getPatient();
        if (patient != null) {
            String patientInfo = String.format(
                    "身份证号：%s\n姓名：%s\n性别：%s\n出生日期：%s",
                    patient.getIdCard(), patient.getName(), patient.getSex(),
                    patient.getBirthday());
            patientInfoText.setText(patientInfo);
        }
        currentDiagnosisText.setText(order.getDiagnosis());
        hisSummaryText.setText(order.getHisSummary());
        consultTargetText.setText(order.getRequirement());
        expertDiagnosisText.setText(order.getDiagnosisConclusion());
        expertSuggestText.setText(order.getDiagnosisProposal());

        expertDiagnosisEdit.setText(order.getDiagnosisConclusion());
        expertSuggestEdit.setText(order.getDiagnosisProposal());

        photos.clear();
        photos.addAll(order.getImgs());
        if (photos.size() > 0) {
            pictureLayout.setVisibility(View.VISIBLE);
            pictureAdapter.notifyDataSetChanged();
        } else {
            if (!ProjectUtils.isRelatedToOrder(order) || order.getStatus() == 4) {
                pictureLayout.setVisibility(View.GONE);
            }
        }

        transferItems.clear();
        if (!EmptyUtils.isEmpty(order.getChildren())) {
            transferItems.addAll(order.getChildren());
            transferLayout.setVisibility(View.VISIBLE);
        } else {
            transferLayout.setVisibility(View.GONE);
        }
        transferAdapter.notifyDataSetChanged();

        copyDiagnosisButton.setVisibility(View.INVISIBLE);
        expertDiagnoseLayout.setVisibility(View.VISIBLE);
        expertSuggestLayout.setVisibility(View.VISIBLE);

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
                    if (order.getConjoinedTwinsId()>0){
                        commitButton.setVisibility(View.VISIBLE);
                        commitButton.setText("我要接单");
                    }else{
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
                if (order.getResponseAccount() == accountId) { // 接单
                    closeLayout.setVisibility(View.VISIBLE);
                    expertDiagnosisText.setVisibility(View.GONE);
                    expertSuggestText.setVisibility(View.GONE);
                    copyDiagnosisButton.setVisibility(View.VISIBLE);
                    if (source != 4) {
                        importModelButton.setVisibility(View.VISIBLE);
                    }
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

        if ((ProjectUtils.isRelatedToOrder(order) || order.getStatus() == 1)
                && !ProjectUtils.isFinishedStatus(source)) {
        } else {
            commitLayout.setVisibility(View.GONE);
        }

        if (!ProjectUtils.isRelatedToOrder(order)
                || order.getStatus() == 4) {
            addPicButton.setVisibility(View.GONE);
        }

    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy_current_diagnosis:
                if (EmptyUtils.isEmpty(expertDiagnosisEdit.getText().toString())) {
                    expertDiagnosisEdit.setText(order.getDiagnosis());
                } else {
                    String diagnosis = expertDiagnosisEdit.getText().toString()
                            + "\n" + order.getDiagnosis();
                    expertDiagnosisEdit.setText(diagnosis);
                }

                break;
            case R.id.btn_add_pic:
                addPhoto();
                break;
            case R.id.btn_pay:
                showPayMenu(v);
                break;
            case R.id.btn_cancel_publish:
            case R.id.btn_cancel_pay:
                showCancelDialog();
                break;
            case R.id.btn_close:
                showCloseDialog();
                break;
            case R.id.btn_request_chat:
            case R.id.btn_response_chat:
                requestChat();
                break;
            case R.id.btn_refuse_order:
                showRefuseMenu(v);
                break;
            case R.id.btn_save:
                submitDiagnosis("0");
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
            case R.id.btn_import_model_msg:
                importModelMessage();
                break;
            default:
                break;
        }
    }


    // 导入模板
    private void importModelMessage() {
        if (suggestList.size() == 0) {//已经有的，就不重新加载了
            suggestList.addAll(ProjectUtils.getRemindTypes());
        }
        this.jumpintent.setClass(ActOrderDetailRequestConsult.this, ActModelDoctorSuggest.class);
        this.jumpintent.putExtra("CAPTION", "填写会诊建议");
        this.jumpintent.putParcelableArrayListExtra("SUGGEST_LSIT", suggestList);
        startActivityForResult(jumpintent, 20);

    }

    private void showRefuseMenu(View view) {
        List<MenuItem> menuItems = new ArrayList<>();
        List<ModelMessageBean> models = ProjectUtils.queryModelMessages(appContext, "2");   // 查找拒绝理由模板
        for (ModelMessageBean model : models) {
            menuItems.add(new MenuItem(model.getRemindContent()));
        }
        new com.zaaach.toprightmenu.TopRightMenu(this, view, 200, 0, 0, menuItems, 0)
                .setOnItemClickListener(new ConsultMenuSelectListener(this, menuItems));


    }

    private void addPhoto() {
        this.jumpintent.setClass(ActOrderDetailRequestConsult.this, ActAddPhotoDetail.class);
        this.jumpintent.putExtra("ID", orderId);
        startActivityForResult(jumpintent, 16);
    }

    /**
     * 显示支付选择菜单
     */
    private void showPayMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_pay_choice, popup.getMenu());
        popup.setOnMenuItemClickListener(new ConsultPopupMenuListener(this));
        popup.show();
    }

    /**
     * 连接支付界面
     */
    void goToPayment(long orderId) {
        PaymentBean paymentBean = new PaymentBean();
        paymentBean.setOrderId(String.valueOf(orderId));
        paymentBean.setOrderType(consultType);
        this.jumpintent.setClass(ActOrderDetailRequestConsult.this, ActPayment.class);
        this.jumpintent.putExtra("PAY_INF", paymentBean);
        startActivity(jumpintent);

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
        this.jumpintent.setClass(ActOrderDetailRequestConsult.this, ActChat.class);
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
        this.jumpintent.setClass(ActOrderDetailRequestConsult.this, ActAddPhoto.class);
        this.jumpintent.putExtra("ID", order.getId());
        this.jumpintent.putExtra("ASSIGN_TYPE", assignType);
        this.jumpintent.putExtra("TYPE", consultType);
        startActivityForResult(jumpintent, 3);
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
                publishOrder();
                break;
            case 7:
                publishOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 接单提示对话框
     */
    private void showAcceptDialog() {
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setTitle("系统消息");
        builder.setMessage("是否接单？");
        builder.setPositiveButton("是", new ConsultAcceptConfirmListener(this));
        builder.setNegativeButton("否", new ConsultCloseDialogListener(this));
        Dialog modalDialog = builder.create();
        modalDialog.show();
    }

    /**
     * 取消提示对话框
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setTitle("系统消息");
        builder.setMessage("是否取消该订单？");
        builder.setPositiveButton("是", new ConsultCancelConfirmListener(this));
        builder.setNegativeButton("否", new ConsultDismissDialogListener(this));
        Dialog modalDialog = builder.create();
        modalDialog.show();
    }

    /**
     * 结束会诊提示对话框
     */
    private void showCloseDialog() {
        hideKeyboard(expertSuggestEdit);
        AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setMessage(ProjectUtils.getCloseConfirmTip(consultType));
        builder.setPositiveButton("是", new ConsultPaymentDialogListener(this));
        builder.setNegativeButton("否", new ConsultDialogDismissListener(this));
        Dialog modalDialog = builder.create();
        modalDialog.show();
    }

    /**
     * 提交诊断
     */
    void submitDiagnosis(String type) {
        if (appContext.isNetworkConnected()) {
            String suggest = expertSuggestEdit.getEditableText().toString();
            String diagnosis = expertDiagnosisEdit.getEditableText().toString();
            if ("1".equals(type)) { //提交检查
                if (EmptyUtils.isEmpty(diagnosis)) {
                    showCenterToast("请填写会诊诊断");
                    this.smoothScrollTo(scrollView, expertDiagnosisEdit);
                    return;
                }
                if (EmptyUtils.isEmpty(suggest)) {
                    this.smoothScrollTo(scrollView, expertSuggestEdit);
                    showCenterToast("请填写会诊建议");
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
            startSubmitDiagnosisThread(handler, parameters);
        } else {
            Toast.makeText(ActOrderDetailRequestConsult.this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 启动会诊结束线程任务
     *
     * @param handleruserVisitRecord
     * @param parameters
     */
    private void startSubmitDiagnosisThread(Handler handleruserVisitRecord,
                                            MultiValueMap<String, String> parameters) {
        Thread TTD = new Thread(new ConsultTypedRequestTask(
                ActOrderDetailRequestConsult.this, handleruserVisitRecord,
                parameters));
        TTD.start();
    }

    /**
     * 加载会诊记录内容
     *
     * @param orderId
     */
    private void loadOrder(long orderId) {
        // 判断网络是否连接
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            // 组装接口地址
            parameters.add("orderId", String.valueOf(orderId));
            startLoadOrderThread(handler, parameters);
        } else {
            Toast.makeText(ActOrderDetailRequestConsult.this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动加载会诊线程任务
     *
     * @param handlerloadUserVisitRecord
     * @param parameters
     */
    private void startLoadOrderThread(Handler handlerloadUserVisitRecord,
                                      MultiValueMap<String, String> parameters) {
        Thread tLogin = new Thread(new ConsultFindOrderTask(this,
                handlerloadUserVisitRecord, parameters));
        tLogin.start();
    }

    /**
     * 取消订单
     */
    final void cancelOrder() {
        // 判断网络是否连接
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            // 组装接口地址
            parameters.add("accountId", String.valueOf(accountId));
            parameters.add("orderId", String.valueOf(orderId));
            startCancelOrderThread(handler, parameters);
        } else {
            Toast.makeText(ActOrderDetailRequestConsult.this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动取消订单线程任务
     *
     * @param handlerAcceptOrder
     * @param parameters
     */
    private void startCancelOrderThread(Handler handlerAcceptOrder,
                                        MultiValueMap<String, String> parameters) {
        Thread tLogin = new Thread(new ConsultCancelTask(this,
                handlerAcceptOrder, parameters));
        tLogin.start();
    }





    /**
     * 拒绝订单
     *
     * @param reason 拒绝原因
     */
    void refuseOrder(String reason) {
        // 判断网络是否连接
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            // 组装接口地址
            parameters.add("accountId", String.valueOf(accountId));
            parameters.add("orderId", String.valueOf(orderId));
            parameters.add("reason", reason);
            startRefuseOrderThread(handler, parameters);
        } else {
            Toast.makeText(ActOrderDetailRequestConsult.this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动拒绝订单线程任务
     *
     * @param handler
     * @param parameters
     */
    private void startRefuseOrderThread(Handler handler, MultiValueMap<String, String> parameters) {
        Thread thread = new Thread(new ConsultAltSubmitTask(this, handler, parameters));
        thread.start();
    }

    final void deleteOrder(long orderId) {
        // 判断网络是否连接
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            // 组装接口地址
            parameters.add("orderId", String.valueOf(orderId));
            startDeleteOrderThread(handler, parameters);
        } else {
            Toast.makeText(ActOrderDetailRequestConsult.this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param handlerNewInterview
     * @param parameters
     */
    private void startDeleteOrderThread(Handler handlerNewInterview,
                                        MultiValueMap<String, String> parameters) {
        Thread tLogin = new Thread(new ConsultPayOrderTask(this,
                handlerNewInterview, parameters));
        tLogin.start();
    }


    /**
     * 接受订单
     */
    final void acceptOrder(long orderId) {
        // 判断网络是否连接
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
            // 组装接口地址
            parameters.add("accountId",
                    String.valueOf(SharedPrefs.getLong("accountId")));
            parameters.add("orderId", String.valueOf(orderId));
            startAcceptOrderThread(handler, parameters);
        } else {
            Toast.makeText(ActOrderDetailRequestConsult.this,
                    getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动接受订单线程任务
     *
     * @param handlerNewInterview
     * @param parameters
     */
    private void startAcceptOrderThread(Handler handlerNewInterview,
                                        MultiValueMap<String, String> parameters) {
        Thread tLogin = new Thread(new ConsultAcceptTask(this,
                handlerNewInterview, parameters));
        tLogin.start();
    }


    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 104) {
            // 查找订单详情
            isHttping = false;
            dimissProDialog();

            FindOrderResp order = (FindOrderResp) msg.obj;
            this.order = order;
            showOrder(order);
        } else if (msg.what == 88) {
            // 接受订单
            isHttping = false;
            dimissProDialog();

            SimpleResp data = (SimpleResp) msg.obj;

            showDialog("系统提示", "接单成功", true, consultType);
        } else if (msg.what == 90) {
            // 取消订单
            isHttping = false;
            dimissProDialog();

            SimpleResp data = (SimpleResp) msg.obj;
            showDialog("系统提示", "订单取消成功", true, consultType);
        } else if (msg.what == 120) {
            isHttping = false;
            dimissProDialog();
            if (order != null) {
                this.jumpintent.setClass(ActOrderDetailRequestConsult.this, ActPay2DCode.class);
                this.jumpintent.putExtra("ID", order.getId());
                this.jumpintent.putExtra("PRICE", order.getPrice());
                startActivity(jumpintent);
            }
        } else if (msg.what == 91) {
            // 提交诊断
            isHttping = false;
            dimissProDialog();
            int type = msg.arg1;
            if (type == 1) {
                showDialog("系统提示", ProjectUtils.getCompletedTip(consultType), true, consultType);
            } else {
                showCenterToast("保存成功");
            }
        } else if (msg.what == 98) {
            // 拒绝订单
            isHttping = false;
            dimissProDialog();

            SimpleResp data = (SimpleResp) msg.obj;
            showCenterToast(data.getMsg());
            backToOrderList(consultType);
        } else {
            super.handleMsg(msg);
        }
    }

    public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String orderId = intent.getStringExtra("ORDER_ID");
            if (!EmptyUtils.isEmpty(orderId) && orderId.equals(String.valueOf(ActOrderDetailRequestConsult.this.orderId))) {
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
