/*
 * Starts a consultation under an existing order. The user picks a patient and enters the condition
 * and question, which are posted as JSON on a worker thread through HomeDoctorConsultOrderTask.
 * The parent order id and the order type come from the launching intent, and the patient comes
 * back from ActPatientSelect under request code 6. A 94 reply opens ActAddPhoto with the new order
 * id and the parent id, then closes this screen; confirmExit guards both back paths.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.ReqDoorServiceBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestHomeDoctorConsult extends BaseActivity {

    private EditText diagnosisEdit;
    private EditText consultTargetEdit;
    private LabelEditText patientNameEdit;

    private PatientBean patient;
    private ScrollView scrollView;

    private int requestType;
    /**
     * Read from the ID extra, and 0 when that extra is absent. It is sent as orderId even when 0,
     * so such a launch sends "0". It is also passed back out as PARENT_ID to ActAddPhoto.
     */
    private long orderId;

    private final String tag = "ActRequestHomeDoctorConsult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView adds content, or the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_request_home_doctor_consult);

        requestType = getIntent().getIntExtra("TYPE", 0);
        orderId = getIntent().getLongExtra("ID", 0);

        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("发起问诊");

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        patientNameEdit = (LabelEditText) findViewById(R.id.edit_patient_name);

        diagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
        consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
    }

    /**
     * Click事件的响应
     */
    public void doClick(View view) {
        switch (view.getId()) {
            // Code 6 must match the only branch in onActivityResult.
            case R.id.v_select_patient:
                jumpintent.setClass(this, ActPatientSelect.class);
                startActivityForResult(jumpintent, 6);
                break;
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
     * Negates EmptyUtils.allEmpty over the condition, the question and the patient-name text.
     */
    private boolean isDirty() {
        return !EmptyUtils.allEmpty(diagnosisEdit.getText().toString(),
                consultTargetEdit.getText().toString(), patientNameEdit.getEditTxt());
    }

    private void confirmExit() {
        hideSoftKeyboard();
        if (isDirty()) {
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt));
            builder.setPositiveButton("否", new HomeDoctorConsultDismissListener(this));
            builder.setNegativeButton("是", new HomeDoctorConsultDismissFinishListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only code 6 with a non-null intent is read. Just the name is shown, since this form has
        // no phone field.
        if (requestCode == 6) {
            if (intent != null) {
                patient = intent.getParcelableExtra("PATIENT");
                patientNameEdit.setEditTxt(patient.getName());
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 提交请求
     */
    private void submit() {
        // The appContext.isNetworkConnected() check comes before any validation, so when it fails the toast shows
        // even for an empty form.
        if (!appContext.isNetworkConnected()) {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Patient first, then condition and question; only the last two scroll to the empty field.
        if (patient == null) {
            showCenterToast("请选择患者");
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

        // Reuses ReqDoorServiceBean, but sets only order, patient, account, diagnosis and
        // requirement; date, area and address are left unset.
        ReqDoorServiceBean doorServiceBean = new ReqDoorServiceBean();
        doorServiceBean.setOrderId(String.valueOf(orderId));
        doorServiceBean.setPatientId(String.valueOf(patient.getId()));
        doorServiceBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
        doorServiceBean.setDiagnosis(diagnosis);
        doorServiceBean.setReqirement(targetProblem);

        Gson gson = new Gson();
        String params = gson.toJson(doorServiceBean);
        // The network was checked at the top of submit, so the dialog and isHttping are set here
        // directly with no second check.
        showProgressDialog("操作中，请稍候...", false);
        isHttping = true;
        MultiValueMap<String, String> mv = new LinkedMultiValueMap<>();
        mv.add("orderType", String.valueOf(requestType));
        mv.add("params", params);
        postRequest(handler, mv);
    }

    /**
     * 提交服务请求
     */
    private void postRequest(Handler handler, MultiValueMap<String, String> mv) {
        // Starts the task on a new thread and returns without waiting; the handler is passed so
        // the task has it.
        HomeDoctorConsultOrderTask requestTask = new HomeDoctorConsultOrderTask(this, handler, mv);
        new Thread(requestTask).start();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // 94 is the only reply handled here. PARENT_ID carries the order this consult was
            // started under, and finish() drops the form after the jump.
            case 94:
                isHttping = false;
                dimissProDialog();
                LaunchOrderResp launchOrderResp = (LaunchOrderResp) msg.obj;
                jumpintent.setClass(this, ActAddPhoto.class);
                jumpintent.putExtra("ID", launchOrderResp.getOrderId());
                jumpintent.putExtra("PARENT_ID", orderId);
                jumpintent.putExtra("ASSIGN_TYPE", "Self");
                jumpintent.putExtra("TYPE", requestType);
                startActivity(jumpintent);
                finish();
                break;
            default:
                super.handleMsg(msg);
                break;
        }
    }
}
