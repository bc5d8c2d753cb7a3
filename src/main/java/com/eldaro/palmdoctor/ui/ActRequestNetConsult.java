/*
 * Runs the online consultation request form. The user picks a patient on a separate screen,
 * describes the condition and the question, and submits an order. The SOURCE extra chooses the
 * route: with source 1 the doctor ids from the intent go into the bean and NetConsultOrderTask2 is
 * started; otherwise NetConsultPrepareOrderTask is started. Both routes show a progress dialog and
 * post the same two-key form body on a background thread. handleMsg acts on codes 95 and 94 by
 * opening ActAddPhoto with the order id from the response and closing this screen. Back navigation
 * goes through confirmExit, which asks before leaving when any text has been entered.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.ReqDoorServiceBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestNetConsult extends BaseActivity {

    private final String tag = ActRequestNetConsult.class.getSimpleName();

    private int orderType;
    /**
     * Read only when source is 1; on the other route it may stay null and is never put into the
     * bean.
     */
    private String doctorIds;
    private int source;

    private ScrollView scrollView;
    private LinearLayout expertSelectLayout;
    private RadioButton rbSelfSelect;
    private RadioButton rbAssign;
    private LabelEditText editPatientName;
    private EditText etCurrentDiagnosis;
    private EditText etConsultTarget;

    private PatientBean patient;

    /**
     * Rebuilt from the radio buttons on every submit, so the value from an earlier attempt does
     * not carry over.
     */
    private String assignType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_request_net_consult);

        orderType = getIntent().getIntExtra("TYPE", 0);
        doctorIds = getIntent().getStringExtra("DOCTOR_IDS");
        // SOURCE defaults to 0, which sends submit down the plain order route.
        source = getIntent().getIntExtra("SOURCE", 0);
        initViews();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        expertSelectLayout = (LinearLayout) findViewById(R.id.ll_expert_select);
        rbSelfSelect = (RadioButton) findViewById(R.id.rb_self_select);
        rbAssign = (RadioButton) findViewById(R.id.rb_assign);
        editPatientName = (LabelEditText) findViewById(R.id.edit_patient_name);
        etCurrentDiagnosis = (EditText) findViewById(R.id.et_current_diagnosis);
        etConsultTarget = (EditText) findViewById(R.id.et_consult_target);

        tvTitle.setText("网上咨询");
        // The expert selector is hidden and self-select starts checked, so the user cannot change
        // the choice on this screen and submit sends "Self" unless the radio buttons are changed
        // elsewhere.
        expertSelectLayout.setVisibility(View.GONE);
        rbSelfSelect.setChecked(true);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            case R.id.v_select_patient:
                jumpintent.setClass(this, ActPatientSelect.class);
                // Request code 6 is matched in onActivityResult to receive the chosen patient.
                startActivityForResult(jumpintent, 6);
                break;
        }
    }

    @Override
    public void doBack(View v) {
        // The toolbar back view and the system back key share the same exit check.
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Counts as unsaved input when the diagnosis, the question or the shown patient name has text;
     * the stored patient object itself is not examined.
     */
    private boolean hasUnsavedInput() {
        String currentDiagnosis = etCurrentDiagnosis.getText().toString();
        String consultTarget = etConsultTarget.getText().toString();
        String patientName = editPatientName.getEditTxt();
        return !EmptyUtils.allEmpty(currentDiagnosis, consultTarget, patientName);
    }

    private void confirmExit() {
        hideSoftKeyboard();
        if (hasUnsavedInput()) {
            // The dialog appears only when there is input; with nothing entered the screen simply
            // finishes. Both listeners receive this activity, with "否" in the positive slot and
            // "是" in the negative slot.
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt));
            builder.setPositiveButton("否", new NetConsultDismissListener2(this));
            builder.setNegativeButton("是", new NetConsultDismissFinishListener(this));
            builder.create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return under request code 6 that carries data replaces the patient and the displayed
        // name, whatever the result code is.
        if (requestCode == 6 && data != null) {
            patient = data.getParcelableExtra("PATIENT");
            editPatientName.setEditTxt(patient.getName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        // Checks run in a fixed order: expert choice, patient, diagnosis, then question. The first
        // failure shows a toast and stops. The two text checks also scroll the offending field
        // into view.
        if (!rbSelfSelect.isChecked() && !rbAssign.isChecked()) {
            showCenterToast("请选择专家");
            return;
        }
        if (rbSelfSelect.isChecked()) {
            assignType = "Self";
        } else {
            assignType = "System";
        }
        // patient is set only in onActivityResult, so a patient must have been picked through the
        // select screen.
        if (patient == null) {
            showCenterToast("请选择患者");
            return;
        }
        String currentDiagnosis = etCurrentDiagnosis.getEditableText().toString();
        if (StringUtils.isEmpty(currentDiagnosis)) {
            showCenterToast("请输入病情描述");
            smoothScrollTo(scrollView, etCurrentDiagnosis);
            return;
        }
        String consultTarget = etConsultTarget.getEditableText().toString();
        if (StringUtils.isEmpty(consultTarget)) {
            showCenterToast("请输入问诊问题");
            smoothScrollTo(scrollView, etConsultTarget);
            return;
        }

        ReqDoorServiceBean bean = new ReqDoorServiceBean();
        bean.setAssignType(assignType);
        // The patient id comes from the picked PatientBean and the account id from shared
        // preferences.
        bean.setPatientId(String.valueOf(patient.getId()));
        bean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
        bean.setDiagnosis(currentDiagnosis);
        bean.setReqirement(consultTarget);

        // Example: when launched with SOURCE=1 and DOCTOR_IDS set, the ids go into the JSON and
        // submitOrderToAccounts runs. When SOURCE is 0 or missing, no ids are added and
        // submitOrder runs.
        if (source == 1) {
            bean.setAccountIds(doctorIds);
        }
        Gson gson = new Gson();
        String params = gson.toJson(bean);

        if (source == 1) {
            submitOrderToAccounts(params);
        } else {
            submitOrder(params);
        }
    }

    private void submitOrder(String params) {
        // The network is checked only after validation, so an offline user is told about missing
        // fields first.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            // Builds the same body as submitOrderToAccounts, with orderType from the TYPE extra
            // and params as one JSON string; only the task that is started differs.
            MultiValueMap<String, String> mvmList = new LinkedMultiValueMap<String, String>();
            mvmList.add("orderType", String.valueOf(orderType));
            mvmList.add("params", params);
            postOrder(handler, mvmList);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void postOrder(Handler handler, MultiValueMap<String, String> mvmList) {
        // Starts the prepare-order task on a new thread with this activity and the handler.
        Runnable runnable = new NetConsultPrepareOrderTask(this, handler, mvmList);
        new Thread(runnable).start();
    }

    private void submitOrderToAccounts(String params) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> mvmList = new LinkedMultiValueMap<String, String>();
            mvmList.add("orderType", String.valueOf(orderType));
            mvmList.add("params", params);
            postOrderToAccounts(handler, mvmList);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void postOrderToAccounts(Handler handler, MultiValueMap<String, String> mvmList) {
        // Starts the task for the doctor-id route on a new thread with this activity and the
        // handler.
        Runnable runnable = new NetConsultOrderTask2(this, handler, mvmList);
        new Thread(runnable).start();
    }

    @Override
    public void handleMsg(Message msg) {
        final int wt = msg.what;
        switch (wt) {
            // Code 95 expects a LaunchPrepareOrderResp in msg.obj and passes ASSIGN_TYPE "Self" to
            // the photo screen.
            case 95:
                isHttping = false;
                dimissProDialog();
                LaunchPrepareOrderResp response = (LaunchPrepareOrderResp) msg.obj;
                jumpintent.setClass(this, ActAddPhoto.class);
                jumpintent.putExtra("ID", response.getOrderId());
                jumpintent.putExtra("ASSIGN_TYPE", "Self");
                jumpintent.putExtra("TYPE", orderType);
                startActivity(jumpintent);
                finish();
                break;
            // Code 94 expects a LaunchOrderResp and passes SOURCE in place of ASSIGN_TYPE.
            case 94:
                isHttping = false;
                dimissProDialog();
                LaunchOrderResp resp = (LaunchOrderResp) msg.obj;
                jumpintent.setClass(this, ActAddPhoto.class);
                jumpintent.putExtra("ID", resp.getOrderId());
                jumpintent.putExtra("TYPE", orderType);
                jumpintent.putExtra("SOURCE", source);
                startActivity(jumpintent);
                finish();
                break;
            // isHttping and the progress dialog are cleared here only for codes 94 and 95; every
            // other code goes to the base class.
            default:
                super.handleMsg(msg);
                break;
        }
    }
}
