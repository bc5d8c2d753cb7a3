/*
 * Collects a hospital-stay record for an existing order, uploads it, and then passes the returned
 * order id to the photo screen. onCreate reads the record type, the parent order id and the
 * patient id from the launching intent. submit checks the network and the one required field,
 * packs every field plus the stored account id into a JSON string, and starts a background task
 * with it. handleMsg reacts to message code 94 by opening ActAddPhoto with the id from the
 * response, this screen's order id as PARENT_ID and the record type, and then closes this screen.
 * isHttping is set true while the task runs and cleared on that reply.
 */
package com.eldaro.palmdoctor.ui;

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
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.ReqHospitalRecordBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestHospitalRecord extends BaseActivity {

    private final String tag = "ActRequestHomeDoctorConsult";

    private int recordType;
    private long orderId;
    private long patientId;

    private ScrollView scrollView;
    private LabelEditText editAdmissionNo;
    private LabelEditDate editReviewDate;
    private EditText etTreatmentCourse;
    private EditText etSurgerySituation;
    private EditText etExam;
    private EditText etHealthGuidance;
    private EditText etDoctorAdvice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_request_hospital_record);

        // Missing extras fall back to 0, so a launch without ID or PATIENT_ID sends "0" for those
        // ids inside the JSON.
        recordType = getIntent().getIntExtra("TYPE", 0);
        orderId = getIntent().getLongExtra("ID", 0);
        patientId = getIntent().getLongExtra("PATIENT_ID", 0);
        initViews();
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        tvTitle.setText("增加住院记录");

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        editAdmissionNo = (LabelEditText) findViewById(R.id.edit_admission_no);
        editReviewDate = (LabelEditDate) findViewById(R.id.edit_review_date);
        etTreatmentCourse = (EditText) findViewById(R.id.et_treatment_course);
        etSurgerySituation = (EditText) findViewById(R.id.et_surgery_situation);
        etExam = (EditText) findViewById(R.id.et_exam);
        etHealthGuidance = (EditText) findViewById(R.id.et_health_guidance);
        etDoctorAdvice = (EditText) findViewById(R.id.et_doctor_advice);
    }

    /**
     * Only the commit button is handled here; any other view id that reaches this click handler
     * does nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submit();
                break;
        }
    }

    private void submit() {
        // Connectivity is checked before any validation, so an offline user sees only the network
        // toast, even when the treatment course is blank.
        if (appContext.isNetworkConnected()) {
            String reviewDate = editReviewDate.getEditText();
            String admissionNo = editAdmissionNo.getEditTxt();
            String treatmentCourse = etTreatmentCourse.getEditableText().toString();
            // Treatment course is the only required field. Review date, admission number and the
            // other text areas are sent as typed, including as empty strings.
            if (StringUtils.isEmpty(treatmentCourse)) {
                showCenterToast("请输入住院经过");
                smoothScrollTo(scrollView, etTreatmentCourse);
                return;
            }
            String surgerySituation = etSurgerySituation.getEditableText().toString();
            String exam = etExam.getEditableText().toString();
            String healthGuidance = etHealthGuidance.getEditableText().toString();
            String doctorAdvice = etDoctorAdvice.getEditableText().toString();

            ReqHospitalRecordBean bean = new ReqHospitalRecordBean();
            bean.setOrderId(String.valueOf(orderId));
            bean.setPatientId(String.valueOf(patientId));
            // The account id is read from shared preferences at submit time, not from the intent.
            bean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
            bean.setReviewDate(reviewDate);
            bean.setAdmissionNo(admissionNo);
            bean.setTreatmentCourse(treatmentCourse);
            bean.setSurgerySituation(surgerySituation);
            bean.setExam(exam);
            bean.setHealthGuidance(healthGuidance);
            bean.setDoctorAdvice(doctorAdvice);
            Gson gson = new Gson();
            String params = gson.toJson(bean);

            // The dialog and isHttping stay on until handleMsg receives code 94.
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            // The form body has two keys in insertion order: orderType, which is the TYPE extra,
            // and params, which is the whole bean as one JSON string. For example, a record type
            // of 3 gives orderType=3 next to the JSON.
            MultiValueMap<String, String> mvmList = new LinkedMultiValueMap<String, String>();
            mvmList.add("orderType", String.valueOf(recordType));
            mvmList.add("params", params);
            postRecord(handler, mvmList);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the upload on a new thread and gives the task this activity and the handler; the
     * outcome is read back in handleMsg.
     */
    private void postRecord(Handler handler, MultiValueMap<String, String> mvmList) {
        Runnable runnable = new HospitalRecordOrderTask2(this, handler, mvmList);
        new Thread(runnable).start();
    }

    @Override
    public void handleMsg(Message msg) {
        final int wt = msg.what;
        switch (wt) {
            case 94:
                isHttping = false;
                dimissProDialog();
                // msg.obj is cast directly, so a code 94 message must carry a LaunchOrderResp.
                LaunchOrderResp response = (LaunchOrderResp) msg.obj;
                jumpintent.setClass(this, ActAddPhoto.class);
                jumpintent.putExtra("ID", response.getOrderId());
                // PARENT_ID ties the photo screen to the order this record was requested for,
                // while ID is the order id taken from the response.
                jumpintent.putExtra("PARENT_ID", orderId);
                jumpintent.putExtra("ASSIGN_TYPE", "Self");
                jumpintent.putExtra("TYPE", recordType);
                startActivity(jumpintent);
                finish();
                break;
            default:
                // Other codes fall through to the base class; for them this method leaves
                // isHttping and the progress dialog as they are.
                super.handleMsg(msg);
                break;
        }
    }
}
