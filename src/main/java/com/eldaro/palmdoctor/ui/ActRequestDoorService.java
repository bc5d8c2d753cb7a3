/*
 * Collects a home-visit request (visit date, province, city and county, address, patient, contact
 * phone, condition and question) and posts it as JSON on a worker thread. Intent extras read in
 * onCreate set the order type, an optional parent order, the doctor ids and the source. Source 1
 * sends through sendUpdateRequest and DoorServiceOrderTask; any other value sends through
 * sendRequest and DoorServicePrepareOrderTask. Area and patient come back from picker activities
 * under request codes 4 and 6, and the date comes from a wheel picker shown in a popup that dims
 * the window. handleMsg turns a 94 or 95 reply into a jump to ActAddPhoto, and both back paths go
 * through confirmExit.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.cyrilix.widget.wheelview.DateTimeUtils;
import com.cyrilix.widget.wheelview.WheelDateTimePicker;
import com.cyrilix.widget.wheelview.WheelMetrics;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.ReqDoorServiceBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActRequestDoorService extends BaseActivity {

    private EditText diagnosisEdit;
    private EditText consultTargetEdit;
    private LabelEditText cityEdit, addressEdit;
    private LabelEditText patientNameEdit, contactPhoneEdit;

    /**
     * Filled together from one area-picker result. submit checks only province for null, then
     * reads the ids of all three.
     */
    private BasicDataBean province, city, county;
    /**
     * Set from the patient-picker result. submit refuses to send while it is null, and its id
     * becomes patientId.
     */
    private PatientBean patient;

    private ScrollView scrollView;

    /**
     * All four are copied from the launching intent in onCreate. source picks the submit path (1
     * or anything else). doctorIds is sent as accountIds only when source is 1. requestType goes
     * out as orderType and is passed on to ActAddPhoto. parentId is sent as orderId only when
     * above 0.
     */
    private int source;
    private String doctorIds;
    private int requestType;
    private long parentId;

    private final String tag = "ActRequestDoorService";
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, because the platform
        // throws if a window feature is requested afterwards.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_request_door_service);

        // Missing extras give 0 for TYPE, ID and SOURCE and null for DOCTOR_IDS. A launch without
        // extras therefore takes the non-1 path and sends no orderId.
        requestType = getIntent().getIntExtra("TYPE", 0);
        parentId = getIntent().getLongExtra("ID", 0);
        doctorIds = getIntent().getStringExtra("DOCTOR_IDS");
        source = getIntent().getIntExtra("SOURCE", 0);

        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("上门看病");

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        dateEdit = (LabelEditText) findViewById(R.id.edit_date);
        cityEdit = (LabelEditText) findViewById(R.id.edit_city);
        addressEdit = (LabelEditText) findViewById(R.id.edit_address);

        patientNameEdit = (LabelEditText) findViewById(R.id.edit_patient_name);
        contactPhoneEdit = (LabelEditText) findViewById(R.id.edit_contact_phone);

        diagnosisEdit = (EditText) findViewById(R.id.et_current_diagnosis);
        consultTargetEdit = (EditText) findViewById(R.id.et_consult_target);
    }

    /**
     * Click事件的响应
     */
    public void doClick(View view) {

        // Request codes 4 (area) and 6 (patient) must match the branches in onActivityResult.
        // jumpintent is reused here and again in handleMsg for the ActAddPhoto jump.
        switch (view.getId()) {
            case R.id.v_date:
                showDatePicker();
                break;
            case R.id.v_city:
                jumpintent.setClass(this, ActAreaSelect.class);
                startActivityForResult(jumpintent, 4);
                break;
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
     * Negates EmptyUtils.allEmpty over the seven form texts. The province, city, county and
     * patient objects aren't checked directly, only the texts they filled in.
     */
    private boolean isDirty() {
        return !EmptyUtils.allEmpty(diagnosisEdit.getText().toString(), consultTargetEdit.getText().toString(),
                dateEdit.getEditTxt(), addressEdit.getEditTxt(), cityEdit.getEditTxt(),
                patientNameEdit.getEditTxt(), contactPhoneEdit.getEditTxt());
    }

    /**
     * Reached from both the toolbar back and the system back key. The keyboard is hidden first,
     * and a form with no text finishes at once without a dialog.
     */
    private void confirmExit() {
        hideSoftKeyboard();
        if (isDirty()) {
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt));
            // What each button does is decided by the listener object attached to it, not by its
            // role: 否 sits in the positive slot and 是 in the negative.
            builder.setPositiveButton("否", new DoorServiceDismissListener(this));
            builder.setNegativeButton("是", new DoorServiceDismissFinishListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a non-null intent is read, and resultCode plays no part. The area result has to
        // carry PROVICE, CITY and COUNTY, since all three names are read, and they are joined with
        // single spaces, e.g. "A B C".
        if (requestCode == 4) {
            if (intent != null) {
                province = intent.getParcelableExtra("PROVICE");
                city = intent.getParcelableExtra("CITY");
                county = intent.getParcelableExtra("COUNTY");
                cityEdit.setEditTxt(String.format("%s %s %s",
                        province.getName(), city.getName(), county.getName()));
            }
        } else if (requestCode == 6) {
            if (intent != null) {
                // Copies both the name and the phone from the chosen patient into editable fields.
                // submit then reads the phone from the field, so a user edit wins over the
                // patient's number.
                patient = intent.getParcelableExtra("PATIENT");
                patientNameEdit.setEditTxt(patient.getName());
                contactPhoneEdit.setEditTxt(patient.getPhoneNo());
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    LabelEditText dateEdit;

    /**
     * 显示日期选择器
     */
    @SuppressWarnings("deprecation")
    public void showDatePicker() {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        // Popup width scales with the screen width in pixels. A 540 px screen gives (int)(540 *
        // 0.9) = 486, while a 1080 px screen takes the other branch and gets (int)(1080 * 0.8) =
        // 864. Height wraps the content.
        int width = outMetrics.widthPixels;
        View view = LayoutInflater.from(this).inflate(R.layout.show_popup_window, null);
        PopupWindow popupWindow;
        if (width <= 600) {
            popupWindow = new PopupWindow(view, (int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(view, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        WheelMetrics wheelMetrics = new WheelMetrics(this);
        WheelDateTimePicker dateTimePicker = new WheelDateTimePicker(view, true);
        dateTimePicker.textUnit = wheelMetrics.getTextUnit();

        String curtime = DateTimeUtils.currentTime().toString();
        String format = "yyyy-MM-DD";
        // The calendar starts at the current instant. It is overwritten only when
        // DateTimeUtils.matches accepts curtime and the Date parse doesn't throw; on a parse
        // exception the trace is printed and the current instant kept.
        Calendar calendar = Calendar.getInstance();
        if (DateTimeUtils.matches(curtime, format)) {
            try {
                Date date = new Date(curtime);
                calendar.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Calendar.MONTH is zero-based, so the picker gets 0 for January. Hour and minute come
        // from the same calendar.
        dateTimePicker.initDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        dateTimePicker.getFormattedDateTime().toString();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centred in the window, with dateEdit supplying the anchor.
        // setWindowAlpha(0.6f) then dims the activity until DismissAlphaReset sets it back to 1
        // when the popup closes.
        popupWindow.showAtLocation(dateEdit, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new DismissAlphaReset());
        this.setWindowAlpha(0.6f);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView sure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("选择时间");
        // Cancel gets a listener holding this activity and the popup. Confirm gets one that also
        // holds the date-time picker.
        cancel.setOnClickListener(new DoorServicePopupDismissListener(this, popupWindow));
        sure.setOnClickListener(new DoorServiceDatePickListener(this, dateTimePicker, popupWindow));
    }

    /**
     * PopupWindow消失监听器，用于恢复原窗口的背景
     */
    class DismissAlphaReset implements PopupWindow.OnDismissListener {
        /**
         * Declared as an inner class so it can call the enclosing activity's setWindowAlpha.
         * Without it the window would stay at 0.6 after the popup closes.
         */
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    /**
     * 设置window窗口透明度
     *
     * @param bg_alpha 窗口透明度
     */
    public void setWindowAlpha(float bg_alpha) {
        // The window attributes are read, changed and written back, and the new alpha only takes
        // effect through setAttributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bg_alpha;
        getWindow().setAttributes(params);
    }

    /**
     * 提交请求
     */
    private void submit() {
        // Checks run in this order and stop at the first failure with a centred toast: date, area,
        // address, patient, phone, then condition and question. Only the last two also scroll the
        // form to the empty field.
        String serDate = dateEdit.getEditTxt();
        if (StringUtils.isEmpty(serDate)) {
            showCenterToast("请选择上门时间");
            return;
        }
        if (province == null) {
            showCenterToast("请选择上门区域");
            return;
        }
        String address = addressEdit.getEditTxt();
        if (EmptyUtils.isEmpty(address)) {
            showCenterToast("请填写详细地址");
            return;
        }
        if (patient == null) {
            showCenterToast("请选择患者");
            return;
        }
        if (EmptyUtils.isEmpty(contactPhoneEdit.getEditTxt())) {
            showCenterToast("请输入联系电话");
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

        ReqDoorServiceBean doorServiceBean = new ReqDoorServiceBean();
        doorServiceBean.setSerDate(serDate);
        // Ids go out as decimal strings, e.g. a province id of 110000 becomes "110000". City and
        // county are read without a null check, relying on the area result setting all three
        // together.
        doorServiceBean.setProvinceId(String.valueOf(province.getId()));
        doorServiceBean.setCityId(String.valueOf(city.getId()));
        doorServiceBean.setCountyId(String.valueOf(county.getId()));
        doorServiceBean.setAddress(address);
        // assignType is fixed to Self, and the same value is passed to ActAddPhoto as ASSIGN_TYPE
        // on a 95 reply.
        doorServiceBean.setAssignType("Self");
        doorServiceBean.setPatientId(String.valueOf(patient.getId()));
        doorServiceBean.setContactPhone(contactPhoneEdit.getEditTxt());
        // The account id is the long stored in SharedPrefs under accountId, sent as its string
        // form.
        doorServiceBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
        doorServiceBean.setDiagnosis(diagnosis);
        doorServiceBean.setReqirement(targetProblem);

        // parentId is 0 when the ID extra is absent, so only a positive id adds orderId to the
        // request.
        if (parentId > 0) {
            doorServiceBean.setOrderId(String.valueOf(parentId));
        }

        if (source == 1) {
            doorServiceBean.setAccountIds(doctorIds);
        }

        Gson gson = new Gson();
        String params = gson.toJson(doorServiceBean);
        // Source 1 posts through DoorServiceOrderTask and anything else through DoorServicePrepareOrderTask;
        // both send the same orderType and params pair.
        if (source == 1) {
            sendUpdateRequest(params);
        } else {
            sendRequest(params);
        }
    }

    /**
     * 发送提交上门看病请求
     */
    private void sendRequest(String params) {
        // When appContext.isNetworkConnected() returns false only the net_unavailable toast appears; no dialog is
        // shown and no thread starts.
        if (appContext.isNetworkConnected()) {
            // isHttping is set before the thread starts, so it is already true when a reply
            // reaches handleMsg.
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            // The form body carries two fields: orderType, taken from the TYPE extra, and params,
            // holding the Gson JSON of the request bean.
            MultiValueMap<String, String> mv = new LinkedMultiValueMap<>();
            mv.add("orderType", String.valueOf(requestType));
            mv.add("params", params);
            postRequest(handler, mv);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交服务请求
     */
    private void postRequest(Handler handler, MultiValueMap<String, String> mv) {
        // The task gets this activity, the handler and the form map, and runs on a new thread.
        // This method returns without waiting for it.
        DoorServicePrepareOrderTask requestTask = new DoorServicePrepareOrderTask(this, handler, mv);
        new Thread(requestTask).start();
    }

    /**
     * Does the same as sendRequest but hands the map to postUpdateRequest; submit calls it only
     * when source is 1.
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
        DoorServiceOrderTask requestTask = new DoorServiceOrderTask(this, handler, mv);
        new Thread(requestTask).start();
    }

    @Override
    public void handleMsg(Message msg) {
        // Only 94 and 95 are handled here, and every other code goes to the base class.
        switch (msg.what) {
            case 95:
                isHttping = false;
                dimissProDialog();
                // 95 expects a LaunchPrepareOrderResp in msg.obj and forwards PARENT_ID and
                // ASSIGN_TYPE. 94 expects a LaunchOrderResp and forwards SOURCE instead. In both
                // cases finish() follows startActivity, so back from ActAddPhoto doesn't return to
                // this form.
                LaunchPrepareOrderResp launchPrepareOrderResp = (LaunchPrepareOrderResp) msg.obj;
                jumpintent.setClass(this, ActAddPhoto.class);
                jumpintent.putExtra("ID", launchPrepareOrderResp.getOrderId());
                jumpintent.putExtra("PARENT_ID", parentId);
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
}
