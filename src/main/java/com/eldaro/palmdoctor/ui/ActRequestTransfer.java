/*
 * Collects a patient-transfer request, checks each field in screen order, and sends it as a form
 * of order type plus a Gson JSON body on a background thread. The intent supplies the request
 * type, optional union and order ids and an optional patient that prefills the form. A patient can
 * also come from the search screen, or from a server lookup started when a valid 18-character id
 * card is typed. Both paths end in fillPatient, and patientFromSearch records that the fields were
 * filled that way. Replies come back through handleMsg by msg.what, and a prepared order moves on
 * to ActAddPhoto.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cyrilix.utils.IdCardUtils;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PatientFindByMapResp;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.beans.ReqTransferBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestTransfer extends BaseActivity {
    private final String tag = "ActRequestConsult";
    /**
     * Order type from the TYPE extra, 0 when absent; sent as orderType and passed on to
     * ActAddPhoto and to ProjectUtils.isUnionOrderType.
     */
    private int requestType;
    /**
     * From UNION_ID; only values above 0 are sent, as ConjoinedTwinsId.
     */
    private long unionId;
    /**
     * From ORDER_ID; a value above 0 preselects the self-select expert radio and is sent with the
     * request, while 0 (the default) preselects assignment.
     */
    private long orderId;
    private PatientBean patient;
    private ScrollView scrollView;
    private LinearLayout expertSelectLayout;
    private RadioButton selfSelectRadio;
    private RadioButton assignRadio;
    private RadioButton normalRadio;
    private RadioButton urgentRadio;
    private LabelEditText transferInHospitalEdit;
    private LabelEditText idCardEdit;
    private LabelEditText nameEdit;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    LabelEditDate birthdayEdit;
    private LabelEditText phoneEdit;
    private EditText currentDiagnosisEdit;
    private EditText hisSummaryEdit;
    private EditText consultTargetEdit;
    private EditText attentionsEdit;

    /**
     * Set by fillPatient; while true, the id-card watcher clears the patient fields once the id
     * card stops being 18 characters, then resets the flag so later edits leave typed data alone.
     */
    boolean patientFromSearch;

    /**
     * Self or System, chosen in submit from the expert radios and forwarded to ActAddPhoto; stays
     * empty until a submit gets past the expert check.
     */
    private String assignType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_request_transfer);

        requestType = getIntent().getIntExtra("TYPE", 0);
        unionId = getIntent().getLongExtra("UNION_ID", 0);
        orderId = getIntent().getLongExtra("ORDER_ID", 0);
        // May be null; initViews only prefills when a patient was passed.
        patient = getIntent().getParcelableExtra("PATIENT");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("请求转诊");
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        expertSelectLayout = (LinearLayout) findViewById(R.id.ll_expert_select);
        selfSelectRadio = (RadioButton) findViewById(R.id.rb_self_select);
        assignRadio = (RadioButton) findViewById(R.id.rb_assign);
        normalRadio = (RadioButton) findViewById(R.id.rb_normal);
        urgentRadio = (RadioButton) findViewById(R.id.rb_urgent);
        transferInHospitalEdit = (LabelEditText) findViewById(R.id.edit_transfer_in_hospital);
        idCardEdit = (LabelEditText) findViewById(R.id.edit_idcard);
        nameEdit = (LabelEditText) findViewById(R.id.edit_name);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);
        femaleRadio = (RadioButton) findViewById(R.id.rb_female);
        birthdayEdit = (LabelEditDate) findViewById(R.id.edit_birthday);
        phoneEdit = (LabelEditText) findViewById(R.id.edit_patient_phone);
        currentDiagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
        hisSummaryEdit = (EditText) findViewById(R.id.et_his_summary);
        consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
        attentionsEdit = (EditText) findViewById(R.id.et_attentions);

        // Prefills from the passed patient; sex is set only for an 18-character id card, and any
        // getSex result other than M checks female.
        if (patient != null) {
            idCardEdit.setEditTxt(patient.getIdCard());
            nameEdit.setEditTxt(patient.getName());
            phoneEdit.setEditTxt(patient.getPhoneNo());
            birthdayEdit.setEditTxt(patient.getBirthday());
            String idCard = patient.getIdCard();
            if (idCard != null && idCard.length() == 18) {
                String sex = IdCardUtils.getSex(idCard);
                if ("M".equals(sex)) {
                    maleRadio.setChecked(true);
                } else {
                    femaleRadio.setChecked(true);
                }
            }
        }

        // Reacts to every id-card edit: a valid 18-character number starts a lookup and fills sex
        // and birthday from the number itself, while any other length clears searched-in data
        // once.
        idCardEdit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                String idCard = edit.toString().trim();
                // Example: deleting one digit from a searched-in 18-character number leaves 17, so
                // name, phone, birthday and both sex radios are cleared and the flag drops; with
                // the flag already false, nothing is touched.
                if (idCard.length() != 18) {
                    if (patientFromSearch) {
                        patientFromSearch = false;
                        nameEdit.setEditTxt("");
                        phoneEdit.setEditTxt("");
                        birthdayEdit.setEditTxt("");
                        maleRadio.setChecked(false);
                        femaleRadio.setChecked(false);
                    }
                } else {
                    // An 18-character number that fails isValidIdCard is ignored here; submit
                    // reports it later.
                    if (IdCardUtils.isValidIdCard(idCard)) {
                        // The lookup runs in the background, so the sex and birthday set below
                        // from the number come first and may be overwritten by fillPatient when
                        // reply 111 arrives.
                        searchPatientByIdCard(idCard);
                        String sex = IdCardUtils.getSex(idCard);
                        if ("M".equals(sex)) {
                            maleRadio.setChecked(true);
                        } else {
                            femaleRadio.setChecked(true);
                        }
                        String birthday = IdCardUtils.getBirthday(idCard);
                        birthdayEdit.setEditTxt(birthday);
                    }
                }
            }
        });
        // Default expert choice: an existing order (ORDER_ID above 0) starts on self-selection,
        // otherwise on assignment.
        if (orderId > 0) {
            selfSelectRadio.setChecked(true);
        } else {
            assignRadio.setChecked(true);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            case R.id.btn_search:
                // Opens ActPatientTag with TYPE 3 for a result under request code 6, which
                // onActivityResult matches.
                jumpintent.setClass(this, ActPatientTag.class);
                jumpintent.putExtra("TYPE", 3);
                startActivityForResult(jumpintent, 6);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return that carries data is treated as a picked
        // patient.
        if (requestCode == 6 && data != null) {
            PatientSimpleBean patientSimpleBean = data.getParcelableExtra("PATIENT");
            fillPatient(patientSimpleBean);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the search result and lookup reply 111; marks the form as search-filled before
     * writing, so the id-card watcher can clear these fields on a later edit.
     */
    private void fillPatient(PatientSimpleBean patientSimpleBean) {
        patientFromSearch = true;
        // A null id card becomes an empty string so the equals check below cannot throw.
        String idcard = patientSimpleBean.getIdcard() == null ? "" : patientSimpleBean.getIdcard();
        // Writes the id card only when it differs, so an identical number is not rewritten into
        // the field the watcher observes.
        if (!idcard.equals(idCardEdit.getEditTxt())) {
            idCardEdit.setEditTxt(idcard);
        }
        nameEdit.setEditTxt(patientSimpleBean.getName());
        birthdayEdit.setEditTxt(patientSimpleBean.getBirthday());
        // Only the exact literal compared here checks maleRadio; any other sex value, including
        // null, checks femaleRadio.
        if ("男".equals(patientSimpleBean.getSex())) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }
        phoneEdit.setEditTxt(patientSimpleBean.getPhoneno());
    }

    /**
     * 返回键
     *
     * @param v
     */
    @Override
    public void doBack(View v) {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Only the five free-text request fields count; filled patient fields alone never trigger the
     * prompt.
     */
    private boolean hasUnsavedChanges() {
        return !EmptyUtils.allEmpty(currentDiagnosisEdit.getText().toString(),
                hisSummaryEdit.getText().toString(), consultTargetEdit.getText().toString(),
                transferInHospitalEdit.getEditTxt(), attentionsEdit.getText().toString());
    }

    private void confirmExit() {
        hideSoftKeyboard();
        if (hasUnsavedChanges()) {
            AlertDialog.Builder ab = DialogUtils.createAlertDialog(this, true);
            ab.setMessage(getResources().getString(R.string.save_prompt));
            // The positive button closes the screen and drops the input, since nothing is saved
            // here; the negative one only dismisses the dialog and keeps the user editing.
            ab.setPositiveButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            ab.setNegativeButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog ads = ab.create();
            ads.show();
        } else {
            finish();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        // Reply carrying a LaunchPrepareOrderResp: clears the busy state, forwards the new order
        // id, assign type and request type to ActAddPhoto, and closes this screen.
        if (msg.what == 95) {
            isHttping = false;
            dimissProDialog();
            LaunchPrepareOrderResp response = (LaunchPrepareOrderResp) msg.obj;
            jumpintent.setClass(this, ActAddPhoto.class);
            jumpintent.putExtra("ID", response.getOrderId());
            jumpintent.putExtra("ASSIGN_TYPE", assignType);
            jumpintent.putExtra("TYPE", requestType);
            startActivity(jumpintent);
            // For union order types, a broadcast tells other screens to refresh order status
            // before this one finishes.
            if (ProjectUtils.isUnionOrderType(requestType)) {//如果是联合门诊请求转诊
                ProjectUtils.sendActionBroadcast(this, "MSG_ORDER_STATUS_REFRESH");
            }
            finish();
        } else if (msg.what == 111) {
            isHttping = false;
            dimissProDialog();
            PatientFindByMapResp response = (PatientFindByMapResp) msg.obj;
            showDialog(null, getResources().getString(R.string.patient_exist_prompt), false, 0);
            fillPatient(response.getObj());
        } else {
            // Any other code goes to BaseActivity's handling.
            super.handleMsg(msg);
        }
    }

    /**
     * 立即转诊
     */
    private void submit() {
        // Checks run in screen order and stop at the first failure, which shows a toast and
        // scrolls to the field; only when all pass is the busy state set and the request sent.
        // Without network, only a toast is shown.
        if (appContext.isNetworkConnected()) {
            if (!selfSelectRadio.isChecked() && !assignRadio.isChecked()) {
                showCenterToast("请选择专家");
            } else {
                if (selfSelectRadio.isChecked()) {
                    assignType = "Self";
                } else {
                    assignType = "System";
                }
                if (!normalRadio.isChecked() && !urgentRadio.isChecked()) {
                    showCenterToast("请选择转诊类型");
                } else {
                    // Normal maps to 0 and urgent to 1, sent as a string.
                    int transferType = 0;
                    if (normalRadio.isChecked()) {//普通
                        transferType = 0;
                    } else {
                        transferType = 1;
                    }
                    // The suggested hospital is optional and sent as typed, even when empty.
                    String suggestHospital = transferInHospitalEdit.getEditTxt();
                    String idCard = idCardEdit.getEditTxt();
                    if (StringUtils.isEmpty(idCard)) {
                        showCenterToast("请输入身份证号码");
                        smoothScrollTo(scrollView, idCardEdit);
                        return;
                    } else if (!IdCardUtils.isValidIdCard(idCard)) {
                        showCenterToast("身份证号码有误，请核对身份证号码");
                        smoothScrollTo(scrollView, idCardEdit);
                        return;
                    }

                    String patientName = nameEdit.getEditTxt();
                    if (StringUtils.isEmpty(patientName)) {
                        showCenterToast("请输入患者姓名");
                        smoothScrollTo(scrollView, nameEdit);
                        return;
                    } else if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
                        showCenterToast("请选择患者性别");
                        smoothScrollTo(scrollView, maleRadio);
                        return;
                    }
                    // Sent as Male or Female; the sex check just above guarantees one radio is
                    // checked.
                    String sex = "Male";
                    if (maleRadio.isChecked()) {
                        sex = "Male";
                    } else {
                        sex = "Female";
                    }
                    String birthday = birthdayEdit.getEditText();
                    if (StringUtils.isEmpty(birthday)) {
                        showCenterToast("请选择出生日期");
                        smoothScrollTo(scrollView, birthdayEdit);
                        return;
                    }
                    String phoneNo = phoneEdit.getEditTxt();
                    if (StringUtils.isEmpty(phoneNo)) {
                        showCenterToast("请输入患者联系电话");
                        // Scrolls to the inner edit view of the phone field rather than to the
                        // labelled wrapper.
                        smoothScrollTo(scrollView, phoneEdit.getEditView());
                        return;
                    }
                    String diagnosis = currentDiagnosisEdit.getEditableText().toString();
                    if (StringUtils.isEmpty(diagnosis)) {
                        showCenterToast("请输入目前诊断");
                        smoothScrollTo(scrollView, currentDiagnosisEdit);
                        return;
                    }
                    String hisSummary = hisSummaryEdit.getEditableText().toString();
                    if (StringUtils.isEmpty(hisSummary)) {
                        showCenterToast("请输入病情摘要");
                        smoothScrollTo(scrollView, hisSummaryEdit);
                        return;
                    }
                    String reqirement = consultTargetEdit.getEditableText().toString();
                    if (StringUtils.isEmpty(reqirement)) {
                        showCenterToast("请输入转诊目的");
                        smoothScrollTo(scrollView, consultTargetEdit);
                        return;
                    }
                    // Attentions are optional and sent as entered.
                    String attentions = attentionsEdit.getEditableText().toString();

                    showProgressDialog("操作中，请稍候...", false);
                    // handleMsg sets this back to false when reply 95 or 111 arrives.
                    isHttping = true;

                    ReqTransferBean cmd = new ReqTransferBean();
                    // The account id comes from shared preferences; the address is always empty.
                    cmd.setAccountId(SharedPrefs.getLong("accountId"));
                    cmd.setAddress("");
                    cmd.setAssignType(assignType);
                    cmd.setTransferType(String.valueOf(transferType));
                    cmd.setSuggestHospital(suggestHospital);
                    cmd.setIdCard(idCard);
                    cmd.setSex(sex);
                    cmd.setPatientName(patientName);
                    cmd.setBirthDay(birthday);
                    cmd.setPhoneNo(phoneNo);
                    cmd.setDiagnosis(diagnosis);
                    cmd.setHisSummary(hisSummary);
                    cmd.setReqirement(reqirement);
                    cmd.setAttentions(attentions);
                    // Ids of 0 or less are not set on the bean at all.
                    if (unionId > 0) {
                        cmd.setConjoinedTwinsId(String.valueOf(unionId));
                    }
                    if (orderId > 0) {
                        cmd.setOrderId(String.valueOf(orderId));
                    }

                    Gson gson = new Gson();
                    String json = gson.toJson(cmd);

                    // The form carries two fields: orderType, and the whole bean as JSON under
                    // params.
                    MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
                    form.add("orderType", String.valueOf(requestType));
                    form.add("params", json);
                    sendRequest(handler, form);
                }
            }
        } else {
            Toast.makeText(ActRequestTransfer.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the network call off the main thread; the runnable gets this activity and the handler
     * so that its reply reaches handleMsg.
     */
    private void sendRequest(Handler handler, MultiValueMap<String, String> form) {
        Thread thread = new Thread(new RequestTransferPrepareOrderRunnable(this, handler, form));
        thread.start();
    }

    /**
     * Looks up an existing patient by id card, started from the watcher; without network only a
     * toast is shown, and the form keeps the values taken from the number.
     */
    void searchPatientByIdCard(String idCard) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
            form.add("idcard", idCard);
            sendSearchRequest(handler, form);
        } else {
            Toast.makeText(ActRequestTransfer.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendSearchRequest(Handler handler, MultiValueMap<String, String> form) {
        Thread thread = new Thread(new RequestTransferPatientFindRunnable(this, handler, form));
        thread.start();
    }
}
