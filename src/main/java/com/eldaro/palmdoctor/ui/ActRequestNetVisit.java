/*
 * Runs the online follow-up visit request form; its title comes from ProjectUtils.getServiceName
 * for the TYPE extra. The user picks a patient and marks them as still in hospital or as having
 * left. Choosing "left" shows the diagnosis and question fields and makes both required, while "in
 * hospital" hides them and relabels the commit button. submit records that choice in hasLeft,
 * builds a ReqNetVisitBean as JSON, and sends it through NetVisitOrderTask2 when source is 1 or
 * NetVisitPrepareOrderTask otherwise. handleMsg reads hasLeft again: requests for a patient who
 * has left continue to ActAddPhoto, and in-hospital ones open the order list.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.ReqNetVisitBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestNetVisit extends BaseActivity {

    private final String tag = ActRequestNetVisit.class.getSimpleName();

    private int visitType;
    private String doctorIds;
    private int source;

    private ScrollView scrollView;
    private RadioButton rbAtHospital;
    private RadioButton rbLeftHospital;
    private LabelEditText editPatientName;
    private EditText etCurrentDiagnosis;
    private EditText etConsultTarget;
    private RelativeLayout diagnosisLayout;
    private RelativeLayout consultTargetLayout;
    private Button commitButton;

    private PatientBean patient;

    /**
     * Set to "Self" at the start of every submit, because this form has no expert selector.
     */
    private String assignType = "";
    // 0: patient still in hospital, 1: patient has left hospital
    private int hasLeft = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_request_net_visit);

        // TYPE drives the title, the orderType sent, and the order list opened afterwards; it
        // defaults to 0 when absent.
        visitType = getIntent().getIntExtra("TYPE", 0);
        doctorIds = getIntent().getStringExtra("DOCTOR_IDS");
        source = getIntent().getIntExtra("SOURCE", 0);
        initViews();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        rbAtHospital = (RadioButton) findViewById(R.id.rb_at_hospital);
        rbLeftHospital = (RadioButton) findViewById(R.id.rb_left_hospital);
        editPatientName = (LabelEditText) findViewById(R.id.edit_patient_name);
        etCurrentDiagnosis = (EditText) findViewById(R.id.et_current_diagnosis);
        etConsultTarget = (EditText) findViewById(R.id.et_consult_target);
        diagnosisLayout = (RelativeLayout) findViewById(R.id.rl_current_diagnosis);
        consultTargetLayout = (RelativeLayout) findViewById(R.id.rl_consult_target);
        commitButton = (Button) findViewById(R.id.btn_commit);

        tvTitle.setText(ProjectUtils.getServiceName(this, visitType));
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            case R.id.v_select_patient:
                jumpintent.setClass(this, ActPatientSelect.class);
                startActivityForResult(jumpintent, 6);
                break;
            // Only visibility and the button label change here. hasLeft is not touched until
            // submit, and the hidden fields keep whatever text they already hold.
            case R.id.rb_at_hospital:
                // Hiding the two fields for an in-hospital patient matches submit, which skips
                // their checks when hasLeft is 0.
                diagnosisLayout.setVisibility(View.GONE);
                consultTargetLayout.setVisibility(View.GONE);
                commitButton.setText("立即联系医生");
                break;
            case R.id.rb_left_hospital:
                diagnosisLayout.setVisibility(View.VISIBLE);
                consultTargetLayout.setVisibility(View.VISIBLE);
                commitButton.setText("下一步");
                break;
        }
    }

    @Override
    public void doBack(View v) {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Any text in the two fields or the patient name triggers the exit prompt, even when those
     * fields are currently hidden.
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
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt));
            builder.setPositiveButton("否", new NetVisitDismissListener2(this));
            builder.setNegativeButton("是", new NetVisitDismissFinishListener(this));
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

    /**
     * hasLeft starts at -1 and is set here only after a status is chosen, so no request is sent
     * while it is still -1.
     */
    private void submit() {
        assignType = "Self";
        if (!rbAtHospital.isChecked() && !rbLeftHospital.isChecked()) {
            showCenterToast("请选择患者状态");
            return;
        }
        // Example: checking in-hospital gives hasLeft 0, so an empty diagnosis and question pass
        // and are sent as empty strings. Checking left gives hasLeft 1, and both fields must be
        // filled.
        if (rbAtHospital.isChecked()) {
            hasLeft = 0;
        } else {
            hasLeft = 1;
        }
        if (patient == null) {
            showCenterToast("请选择患者");
            return;
        }
        String currentDiagnosis = etCurrentDiagnosis.getEditableText().toString();
        if (hasLeft == 1 && StringUtils.isEmpty(currentDiagnosis)) {
            showCenterToast("请输入病情描述");
            smoothScrollTo(scrollView, etCurrentDiagnosis);
            return;
        }
        String consultTarget = etConsultTarget.getEditableText().toString();
        if (hasLeft == 1 && StringUtils.isEmpty(consultTarget)) {
            showCenterToast("请输入问诊问题");
            smoothScrollTo(scrollView, etConsultTarget);
            return;
        }

        ReqNetVisitBean bean = new ReqNetVisitBean();
        bean.setAssignType(assignType);
        bean.setPatientId(String.valueOf(patient.getId()));
        bean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
        // Diagnosis and question are set even for an in-hospital patient, so any text left in the
        // hidden fields is sent.
        bean.setDiagnosis(currentDiagnosis);
        bean.setReqirement(consultTarget);
        // hasLeft is sent in the JSON as the string "0" or "1".
        bean.setHasLeft(String.valueOf(hasLeft));

        // The doctor ids from the intent go into the bean only when source is 1, and the same
        // value then selects submitVisitToAccounts below.
        if (source == 1) {
            bean.setAccountIds(doctorIds);
        }
        Gson gson = new Gson();
        String params = gson.toJson(bean);

        if (source == 1) {
            submitVisitToAccounts(params);
        } else {
            submitVisit(params);
        }
    }

    private void submitVisit(String params) {
        // The network is checked only after validation, so an offline user is told about missing
        // fields first.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> mvmList = new LinkedMultiValueMap<String, String>();
            // The body is orderType from the TYPE extra plus params as one JSON string, the same
            // as in submitVisitToAccounts.
            mvmList.add("orderType", String.valueOf(visitType));
            mvmList.add("params", params);
            postVisit(handler, mvmList);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void postVisit(Handler handler, MultiValueMap<String, String> mvmList) {
        // Starts the prepare-order task on a new thread with this activity and the handler.
        Runnable runnable = new NetVisitPrepareOrderTask(this, handler, mvmList);
        new Thread(runnable).start();
    }

    private void submitVisitToAccounts(String params) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> mvmList = new LinkedMultiValueMap<String, String>();
            mvmList.add("orderType", String.valueOf(visitType));
            mvmList.add("params", params);
            postVisitToAccounts(handler, mvmList);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void postVisitToAccounts(Handler handler, MultiValueMap<String, String> mvmList) {
        // Starts the task for the doctor-id route on a new thread with this activity and the
        // handler.
        Runnable runnable = new NetVisitOrderTask2(this, handler, mvmList);
        new Thread(runnable).start();
    }

    @Override
    public void handleMsg(Message msg) {
        final int wt = msg.what;
        switch (wt) {
            case 95:
                isHttping = false;
                dimissProDialog();
                // hasLeft holds the value written by the submit that sent this request; only
                // submit writes it, so toggling the radio buttons afterwards does not change it.
                if (hasLeft == 1) {
                    // Code 95 expects a LaunchPrepareOrderResp in msg.obj and passes ASSIGN_TYPE
                    // "Self" to the photo screen.
                    LaunchPrepareOrderResp response = (LaunchPrepareOrderResp) msg.obj;
                    jumpintent.setClass(this, ActAddPhoto.class);
                    jumpintent.putExtra("ID", response.getOrderId());
                    jumpintent.putExtra("ASSIGN_TYPE", "Self");
                    jumpintent.putExtra("TYPE", visitType);
                    startActivity(jumpintent);
                    finish();
                } else {
                    // On the in-hospital branch this method opens the order list for visitType and
                    // does not call finish, unlike the other branch.
                    ProjectUtils.openOrderList(this, visitType);
                }
                break;
            case 94:
                isHttping = false;
                dimissProDialog();
                if (hasLeft == 1) {
                    // Code 94 expects a LaunchOrderResp and passes SOURCE in place of ASSIGN_TYPE.
                    LaunchOrderResp resp = (LaunchOrderResp) msg.obj;
                    jumpintent.setClass(this, ActAddPhoto.class);
                    jumpintent.putExtra("ID", resp.getOrderId());
                    jumpintent.putExtra("TYPE", visitType);
                    jumpintent.putExtra("SOURCE", source);
                    startActivity(jumpintent);
                    finish();
                } else {
                    ProjectUtils.openOrderList(this, visitType);
                }
                break;
            default:
                // isHttping and the progress dialog are cleared here only for codes 94 and 95;
                // every other code goes to the base class.
                super.handleMsg(msg);
                break;
        }
    }
}
