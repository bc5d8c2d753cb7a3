/*
 * Lets the account whose id is stored in SharedPrefs switch a family-doctor service on or off and
 * set its monthly, quarterly, half-year and yearly prices, plus monthly voice and video
 * consultation counts. onCreate sets up six numeric fields, then loadSettings fetches the saved
 * values on a background thread. handleMsg fills the form through showSettings and only afterwards
 * attaches one shared watcher to all six fields. submitPrice validates each field in turn,
 * converts prices to float and counts to int, and posts them on another thread. Back navigation
 * goes through exitWithConfirm, which prompts about saving only when modified is set.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindDoctorFamilyServicePriceResp;
import com.eldaro.palmdoctor.beans.HomeDoctorSettingBean;
import com.eldaro.palmdoctor.beans.ModelMessageBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPriceSettingHomeDoctor extends BaseActivity {
    private final String logTag = "ActPriceSettingHomeDoctor";
    RadioButton positiveRadio;
    private RadioButton negativeRadio;
    private LabelEditText monthPriceEdit, quarterPriceEdit, halfYearPriceEdit, yearPriceEdit;
    private LabelEditText voiceNumberEdit, videoNumberEdit;
    /**
     * One watcher instance is shared by all six fields and attached only after the settings reply,
     * so the values filled in by showSettings are set before it.
     */
    private TextWatcher watcher = new HomeDoctorTextWatcher(this);
    /**
     * Package-private; in this class only radio taps in doClick set it, and exitWithConfirm reads
     * it.
     */
    boolean modified;
    private EditText helpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_price_setting_home_doctor);

        initViews();

        loadSettings();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
        title.setText("家庭医生服务设置");

        positiveRadio = (RadioButton) findViewById(R.id.rb_positive);
        negativeRadio = (RadioButton) findViewById(R.id.rb_negative);
        monthPriceEdit = (LabelEditText) findViewById(R.id.edit_month_price);
        quarterPriceEdit = (LabelEditText) findViewById(R.id.edit_quater_price);
        halfYearPriceEdit = (LabelEditText) findViewById(R.id.edit_halfyear_price);
        yearPriceEdit = (LabelEditText) findViewById(R.id.edit_year_price);
        voiceNumberEdit = (LabelEditText) findViewById(R.id.edit_voice_number);
        videoNumberEdit = (LabelEditText) findViewById(R.id.edit_video_number);

        monthPriceEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        quarterPriceEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        halfYearPriceEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        yearPriceEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The two count fields also accept a decimal point here, though submitPrice rejects any
        // count text that is not digits only.
        voiceNumberEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        videoNumberEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        helpText = ((EditText) findViewById(R.id.et_help));
        // The help text is replaced only when a message bean is found for these keys; otherwise
        // the layout's own text stays.
        ModelMessageBean modelMessageBean = ProjectUtils.queryModelMessage(appContext, "9", String.valueOf(0));
        if (modelMessageBean != null) {
            helpText.setText(modelMessageBean.getRemindContent());
        }
    }

    @Override
    public void doBack(View v) {
        exitWithConfirm();
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    /**
     * Hides the keyboard, then finishes at once unless modified is set, in which case a yes/no
     * dialog hands the choice to HomeDoctorConfirmListener or HomeDoctorExitListener.
     */
    private void exitWithConfirm() {
        hideSoftKeyboard();
        if (modified) {
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt2));
            builder.setPositiveButton("是", new HomeDoctorConfirmListener(this));
            builder.setNegativeButton("否", new HomeDoctorExitListener(this));
            builder.create().show();
        }else {
            finish();
        }
    }

    private void showSettings(HomeDoctorSettingBean settingBean) {
        if (settingBean.getIsService()) {
            positiveRadio.setChecked(true);
        }else {
            negativeRadio.setChecked(true);
        }
        monthPriceEdit.setEditTxt(settingBean.getMonthPrice());
        quarterPriceEdit.setEditTxt(settingBean.getQuarterPrice());
        halfYearPriceEdit.setEditTxt(settingBean.getHalfYearPrice());
        yearPriceEdit.setEditTxt(settingBean.getYearPrice());
        // A count of 0 or less leaves its field untouched, so a saved 0 does not show as "0". With
        // the service off, that empty field is sent back as 0.
        if (settingBean.getVoiceNo() > 0) {
            voiceNumberEdit.setEditTxt(String.valueOf(settingBean.getVoiceNo()));
        }
        if (settingBean.getVideoNo() > 0) {
            videoNumberEdit.setEditTxt(String.valueOf(settingBean.getVideoNo()));
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submitPrice();
                break;
            case R.id.rb_positive:
            case R.id.rb_negative:
                modified = true;
                break;
        }
    }

    /**
     * Fields are checked top to bottom and the first failure returns with its own toast. For each
     * price, an empty value is an error only with the service on, and any non-empty value must
     * parse as a float. For each count, the text must be digits only.
     */
    final void submitPrice() {
        if (appContext.isNetworkConnected()) {
            if (!(positiveRadio.isChecked()||negativeRadio.isChecked())){
                showCenterToast("请选择是否开通服务");
                return;
            }
            boolean isService = (positiveRadio).isChecked();
            String monthPriceStr = monthPriceEdit.getEditTxt();
            if(isService && EmptyUtils.isEmpty(monthPriceStr)){
                showCenterToast("请填写家庭医生每月服务价格");
                return;
            }
            // With the service off an empty field goes out as 0. Parsing normalises the price text:
            // "300" is sent as "300.0" and "99.9" stays "99.9".
            // A float keeps about seven digits, so "123456789" goes out as "1.23456792E8".
            if(isBadPrice(monthPriceStr)){
                showCenterToast("家庭医生每月服务价格必须是数字");
                return;
            }
            // The int 0 is widened to 0.0f, so an empty price is sent as "0.0".
            float monthPrice = EmptyUtils.isEmpty(monthPriceStr) ? 0 : Float.parseFloat(monthPriceStr);
            String quarterPriceStr = quarterPriceEdit.getEditTxt();
            if(isService && EmptyUtils.isEmpty(quarterPriceStr)){
                showCenterToast("请填写家庭医生每季服务价格");
                return;
            }
            if(isBadPrice(quarterPriceStr)){
                showCenterToast("家庭医生每季服务价格必须是数字");
                return;
            }
            float quarterPrice = EmptyUtils.isEmpty(quarterPriceStr) ? 0 : Float.parseFloat(quarterPriceStr);

            String halfYearPriceStr = halfYearPriceEdit.getEditTxt();
            if(isService && EmptyUtils.isEmpty(halfYearPriceStr)){
                showCenterToast("请填写家庭医生半年服务价格");
                return;
            }
            if(isBadPrice(halfYearPriceStr)){
                showCenterToast("家庭医生半年服务价格必须是数字");
                return;
            }
            float halfYearPrice = EmptyUtils.isEmpty(halfYearPriceStr) ? 0 : Float.parseFloat(halfYearPriceStr);

            String yearPriceStr = yearPriceEdit.getEditTxt();
            if(isService && EmptyUtils.isEmpty(yearPriceStr)){
                showCenterToast("请填写家庭医生年度服务价格");
                return;
            }
            if(isBadPrice(yearPriceStr)){
                showCenterToast("家庭医生年度服务价格必须是数字");
                return;
            }
            float yearPrice = EmptyUtils.isEmpty(yearPriceStr) ? 0 : Float.parseFloat(yearPriceStr);

            String voiceNumberStr = voiceNumberEdit.getEditTxt();
            if(isService && EmptyUtils.isEmpty(voiceNumberStr)){
                showCenterToast("请填写每月语音咨询次数");
                return;
            }
            // TextUtils.isDigitsOnly returns true for an empty string, so with the service off an
            // empty count passes and becomes 0; text such as "2.5" or "-1" fails here.
            if(!TextUtils.isDigitsOnly(voiceNumberStr)){
                showCenterToast("每月语音咨询次数必须是数字");
                return;
            }
            int voiceNumber = EmptyUtils.isEmpty(voiceNumberStr) ? 0 : Integer.parseInt(voiceNumberStr);

            String videoNumberStr = videoNumberEdit.getEditTxt();
            if(isService && EmptyUtils.isEmpty(videoNumberStr)){
                showCenterToast("请填写每月视频咨询次数");
                return;
            }
            if(!TextUtils.isDigitsOnly(videoNumberStr)){
                showCenterToast("每月视频咨询次数必须是数字");
                return;
            }
            // Same rule as the voice count: with the service off, an empty field gives 0.
            int videoNumber = EmptyUtils.isEmpty(videoNumberStr) ? 0 : Integer.parseInt(videoNumberStr);


            // Reached only once all six fields pass; handleMsg clears isHttping and the dialog
            // under code 29.
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            // After accountId the keys are added alphabetically, and LinkedMultiValueMap keeps
            // that insertion order. With the service on and month "300", quarter "800", half-year
            // "1500", year "2800", voice "4" and video "2", the params hold halfYearPrice
            // "1500.0", isService "true", monthPrice "300.0", quarterPrice "800.0", videoNo "2",
            // voiceNo "4" and yearPrice "2800.0".
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            params.add("halfYearPrice", String.valueOf(halfYearPrice));
            params.add("isService", String.valueOf(isService));
            params.add("monthPrice", String.valueOf(monthPrice));
            params.add("quarterPrice", String.valueOf(quarterPrice));
            params.add("videoNo", String.valueOf(videoNumber));
            params.add("voiceNo", String.valueOf(voiceNumber));
            params.add("yearPrice", String.valueOf(yearPrice));

            postSubmit(handler, params);
        }else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast. LENGTH_SHORT).show();
        }
    }

    /**
     * Reports only text that is non-empty and fails Float.parseFloat; empty text counts as fine,
     * leaving the required check to the caller. Forms such as "1e3" parse and so pass, and that
     * value is later sent as "1000.0".
     */
    private boolean isBadPrice(String priceStr) {
        if (EmptyUtils.isEmpty(priceStr)) {
            return false;
        }
        try {
            Float.parseFloat(priceStr);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void postSubmit(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new HomeDoctorRequest(this, handler, params)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        int code = msg.what;
        // Code 29 is the submit reply and 49 the settings reply; other codes go to BaseActivity.
        if (msg.what == 29) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) msg.obj;
            // The reply is shown without a success check, and HomeDoctorFinisher is posted to run
            // 1500 ms later.
            showCenterToast(resp.getMsg());
            handler.postDelayed(new HomeDoctorFinisher(this), 1500);
        }else if(msg.what == 49){
            isHttping = false;
            dimissProDialog();
            FindDoctorFamilyServicePriceResp resp = (FindDoctorFamilyServicePriceResp) msg.obj;
            // With no obj the fields keep their initViews state, yet all six watchers are still
            // attached.
            if(resp.getObj()!=null){
                showSettings(resp.getObj());
            }
            monthPriceEdit.setTextWatcher(watcher);
            quarterPriceEdit.setTextWatcher(watcher);
            halfYearPriceEdit.setTextWatcher(watcher);
            yearPriceEdit.setTextWatcher(watcher);
            voiceNumberEdit.setTextWatcher(watcher);
            videoNumberEdit.setTextWatcher(watcher);
        }else {
            super.handleMsg(msg);
        }
    }

    private void loadSettings() {
        // Offline, only a toast appears: no request goes out and none of the six fields gets the
        // watcher.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            requestSettings(handler, params);
        }else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestSettings(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new FamilyServicePriceRequest(this, handler, params)).start();
    }
}
