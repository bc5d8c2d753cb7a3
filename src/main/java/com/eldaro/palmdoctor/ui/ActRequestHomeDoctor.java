/*
 * Collects a home-doctor request (service start date, condition description and question) and
 * posts it as JSON on a worker thread. Intent extras set the order type, the service type, the
 * doctor ids and the source. When source is 1, the doctor ids and service type are added and the
 * request goes through sendUpdateRequest to HomeDoctorOrderTask; otherwise it goes through
 * sendRequest to HomeDoctorPrepareOrderTask. handleMsg turns a 94 or 95 reply into a jump to
 * ActAddPhoto and closes this screen, and both back paths go through confirmExit.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.ReqHomeDoctorBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestHomeDoctor extends BaseActivity {

    private EditText diagnosisEdit;
    private EditText consultTargetEdit;
    private LabelEditDate startDateEdit;

    private ScrollView scrollView;

    /**
     * Both are read in onCreate. requestType is sent as orderType and passed on to ActAddPhoto.
     * serviceType is sent only when source is 1, and a missing SERVICE_TYPE extra goes out as "0".
     */
    private int requestType;
    private int serviceType;

    private int source;
    private String doctorIds;

    private final String tag = "ActRequestHomeDoctor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView adds content, or the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_request_home_doctor);

        requestType = getIntent().getIntExtra("TYPE", 0);
        serviceType = getIntent().getIntExtra("SERVICE_TYPE", 0);
        doctorIds = getIntent().getStringExtra("DOCTOR_IDS");
        source = getIntent().getIntExtra("SOURCE", 0);

        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("家庭医生");

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        startDateEdit = (LabelEditDate) findViewById(R.id.edit_start_date);

        diagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
        consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
    }

    /**
     * Click事件的响应
     */
    public void doClick(View view) {
        // Only the commit button is handled; any other click id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void doBack(View view) {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Negates EmptyUtils.allEmpty over the condition, the question and the start-date text.
     */
    private boolean isDirty() {
        return !EmptyUtils.allEmpty(diagnosisEdit.getText().toString(),
                consultTargetEdit.getText().toString(), startDateEdit.getEditText());
    }

    /**
     * Shared by toolbar back and system back. With every text empty it finishes without asking.
     */
    private void confirmExit() {
        hideSoftKeyboard();
        if (isDirty()) {
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt));
            builder.setPositiveButton("否", new HomeDoctorDismissListener2(this));
            builder.setNegativeButton("是", new HomeDoctorDismissFinishListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * 提交请求
     */
    private void submit() {
        // Checks stop at the first empty field: start date (toast only), then condition and
        // question, which also scroll to that field.
        String serDate = startDateEdit.getEditText();
        if (StringUtils.isEmpty(serDate)) {
            showCenterToast("请选择服务起始日期");
            return;
        }

        String diagnosis = diagnosisEdit.getEditableText().toString();
        if (StringUtils.isEmpty(diagnosis)) {
            showCenterToast("请输入病情描述");
            smoothScrollTo(scrollView, diagnosisEdit);
            return;
        }
        String targetProblem = consultTargetEdit.getEditableText().toString();
        if (StringUtils.isEmpty(targetProblem)) {
            showCenterToast("请输入问诊问题");
            smoothScrollTo(scrollView, consultTargetEdit);
            return;
        }

        ReqHomeDoctorBean reqHomeDoctorBean = new ReqHomeDoctorBean();
        reqHomeDoctorBean.setSerStartDate(serDate);
        // accountId is set straight from the stored long, where the door-visit form converts it to
        // a string first.
        reqHomeDoctorBean.setAccountId(SharedPrefs.getLong("accountId"));
        reqHomeDoctorBean.setDiagnosis(diagnosis);
        reqHomeDoctorBean.setReqirement(targetProblem);

        // With any source other than 1, neither accountIds nor serviceType is set on the bean.
        if (source == 1) {
            reqHomeDoctorBean.setAccountIds(doctorIds);
            reqHomeDoctorBean.setServiceType(String.valueOf(serviceType));
        }

        Gson gson = new Gson();
        String params = gson.toJson(reqHomeDoctorBean);
        if (source == 1) {
            sendUpdateRequest(params);
        } else {
            sendRequest(params);
        }
    }

    /**
     * 发送提交家庭医生请求
     */
    private void sendRequest(String params) {
        // When appContext.isNetworkConnected() returns false only the toast appears and no thread starts; otherwise
        // isHttping stays true until handleMsg gets 94 or 95.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> mv = new LinkedMultiValueMap<>();
            mv.add("orderType", String.valueOf(requestType));
            mv.add("params", params);
            postRequest(handler, mv);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts HomeDoctorPrepareOrderTask on a new thread and returns at once; the handler is passed
     * so the task has it.
     */
    private void postRequest(Handler handler, MultiValueMap<String, String> mv) {
        HomeDoctorPrepareOrderTask requestTask = new HomeDoctorPrepareOrderTask(this, handler, mv);
        new Thread(requestTask).start();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // 95 sends no PARENT_ID, since this form has no parent order. 94 adds SOURCE instead
            // of ASSIGN_TYPE. In both, finish() after startActivity removes the form from the back
            // stack.
            case 95:
                isHttping = false;
                dimissProDialog();
                LaunchPrepareOrderResp launchPrepareOrderResp = (LaunchPrepareOrderResp) msg.obj;
                jumpintent.setClass(this, ActAddPhoto.class);
                jumpintent.putExtra("ID", launchPrepareOrderResp.getOrderId());
                jumpintent.putExtra("ASSIGN_TYPE", "Self");
                jumpintent.putExtra("TYPE", requestType);

                startActivity(jumpintent);
                finish();
                break;
            case 94:
                isHttping = false;
                dimissProDialog();
                LaunchOrderResp launchOrderResp = (LaunchOrderResp) msg.obj;
                jumpintent.setClass(this, ActAddPhoto.class);
                jumpintent.putExtra("ID", launchOrderResp.getOrderId());
                jumpintent.putExtra("TYPE", requestType);
                jumpintent.putExtra("SOURCE", source);
                startActivity(jumpintent);
                finish();
                break;
            default:
                super.handleMsg(msg);
                break;
        }
    }

    /**
     * Follows the same steps as sendRequest, except the map goes to HomeDoctorOrderTask through
     * postUpdateRequest; submit calls it only when source is 1.
     */
    private void sendUpdateRequest(String params) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> mv = new LinkedMultiValueMap<>();
            mv.add("orderType", String.valueOf(requestType));
            mv.add("params", params);
            postUpdateRequest(handler, mv);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交服务请求
     */
    private void postUpdateRequest(Handler handler, MultiValueMap<String, String> mv) {
        HomeDoctorOrderTask requestTask = new HomeDoctorOrderTask(this, handler, mv);
        new Thread(requestTask).start();
    }
}
