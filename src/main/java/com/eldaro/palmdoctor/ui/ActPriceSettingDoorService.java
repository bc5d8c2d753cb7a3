/*
 * Lets the account whose id is stored in SharedPrefs switch a home-visit service on or off, with
 * its service region, address and visit fee. onCreate sets up the views, starting the fee at "0",
 * and loadSettings fetches the saved settings on a background thread. handleMsg shows them through
 * showSettings and then attaches one watcher to the region and address fields. The region is
 * picked in a separate area activity; its result, under request code 4, fills three BasicDataBean
 * fields that submitPrice turns into ids. Submitting posts the form on another thread, and back
 * navigation asks about saving only when modified is set.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.DoorServiceSettingBean;
import com.eldaro.palmdoctor.beans.FindDoctorDoorInterrogationServicePriceResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPriceSettingDoorService extends BaseActivity {
    private final String logTag = "ActPriceSettingDoorService";
    RadioButton positiveRadio;
    private RadioButton negativeRadio;
    private LabelEditText priceEdit;
    private LabelEditText cityEdit;
    private LabelEditText addressEdit;
    /**
     * Attached only to cityEdit and addressEdit, and only after the settings reply. It therefore
     * sees neither the values set by showSettings nor any change to the price field.
     */
    private TextWatcher watcher = new DoorServiceTextWatcher(this);
    /**
     * Package-private; in this class only a radio tap in doClick sets it, and exitWithConfirm
     * reads it.
     */
    boolean modified;
    /**
     * The three region beans are set together, from the loaded settings or from an area pick.
     * submitPrice checks only selectedProvince before reading the ids of all three.
     */
    private BasicDataBean selectedProvince;
    private BasicDataBean selectedCity;
    private BasicDataBean selectedCounty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_price_setting_door_service);

        initViews();

        loadSettings();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
        title.setText("上门看病服务设置");

        positiveRadio = (RadioButton) findViewById(R.id.rb_positive);
        negativeRadio = (RadioButton) findViewById(R.id.rb_negative);
        priceEdit = (LabelEditText) findViewById(R.id.edit_price);
        // The fee starts at "0", so with the service on, the empty-fee check in submitPrice only
        // fires if the field is cleared.
        priceEdit.setEditTxt("0");
        priceEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        cityEdit = (LabelEditText) findViewById(R.id.edit_city);

        addressEdit = (LabelEditText) findViewById(R.id.edit_address);
    }

    private void showSettings(DoorServiceSettingBean serviceSettingBean) {
        if (serviceSettingBean.getIsService()) {
            positiveRadio.setChecked(true);
        }else {
            negativeRadio.setChecked(true);
        }
        // The fee is reset to "0" here rather than taken from the bean, whatever the saved
        // settings hold.
        priceEdit.setEditTxt("0");
        addressEdit.setEditTxt(serviceSettingBean.getAddress());
        // Region beans are built only when a province name came back, and they carry ids only. The
        // names go straight into the region text: province "P", city "C" and county "X" show as "P
        // C X".
        if (!EmptyUtils.isEmpty(serviceSettingBean.getProvinceName())) {
            selectedProvince = new BasicDataBean();
            selectedProvince.setId(serviceSettingBean.getProvinceId());
            selectedCity = new BasicDataBean();
            selectedCity.setId(serviceSettingBean.getCityId());
            selectedCounty = new BasicDataBean();
            selectedCounty.setId(serviceSettingBean.getCountyId());
            cityEdit.setEditTxt(String.format("%s %s %s", serviceSettingBean.getProvinceName(), serviceSettingBean.getCityName(), serviceSettingBean.getCountyName()));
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
     * dialog hands the choice to DoorServiceConfirmListener or DoorServiceExitListener.
     */
    private void exitWithConfirm() {
        hideSoftKeyboard();
        if (modified) {
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt2));
            builder.setPositiveButton("是", new DoorServiceConfirmListener(this));
            builder.setNegativeButton("否", new DoorServiceExitListener(this));
            builder.create().show();
        }else {
            finish();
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
            // Request code 4 is the one onActivityResult matches to read the picked area.
            case R.id.v_city:
                jumpintent.setClass(this, ActAreaSelect.class);
                startActivityForResult(jumpintent, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null intent are checked, not resultCode. The three
        // extras are read under the keys "PROVICE", "CITY" and "COUNTY", and their names are
        // joined with spaces into the region text.
        if (requestCode == 4 && data != null) {
            selectedProvince = data.getParcelableExtra("PROVICE");
            selectedCity = data.getParcelableExtra("CITY");
            selectedCounty = data.getParcelableExtra("COUNTY");
            cityEdit.setEditTxt(String.format("%s %s %s", selectedProvince.getName(), selectedCity.getName(), selectedCounty.getName()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order and each failure returns with a toast. A radio must be chosen, and with
     * the service on, a region must be picked and the fee must not be empty. With the service off
     * both may be blank.
     */
    final void submitPrice() {
        if (appContext.isNetworkConnected()) {
            if (!(positiveRadio.isChecked()||negativeRadio.isChecked())){
                showCenterToast("请选择是否开通服务");
                return;
            }
            boolean isService = (positiveRadio).isChecked();
            if (isService && selectedProvince == null) {
                showCenterToast("请选择服务区域");
                return;
            }

            String price = priceEdit.getEditTxt();
            if(isService && EmptyUtils.isEmpty(price)){
                showCenterToast("请填写出诊路费");
                return;
            }
            // The fee is normalised through a float: "" becomes "0.0", "30" becomes "30.0" and
            // "12.5" stays "12.5" in the params.
            float feeValue = EmptyUtils.isEmpty(price) ? 0f : Float.parseFloat(price);
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            // The address is always sent, as typed and possibly empty, whether or not the service
            // is on.
            params.add("address", addressEdit.getEditTxt());
            // All three region ids come from the last area pick or from the loaded settings; with
            // the service off and no area, none is sent.
            if (selectedProvince != null) {
                params.add("cityId", String.valueOf(selectedCity.getId()));
                params.add("countyId", String.valueOf(selectedCounty.getId()));
                params.add("provinceId", String.valueOf(selectedProvince.getId()));
            }
            params.add("isService", String.valueOf(isService));
            params.add("price", String.valueOf(feeValue));
            postSubmit(handler, params);
        }else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast. LENGTH_SHORT).show();
        }
    }

    private void postSubmit(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new DoorServiceRequest(this, handler, params)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        int code = msg.what;
        // Code 28 is the submit reply and 48 the settings reply; other codes go to BaseActivity.
        if (msg.what == 28) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) msg.obj;
            // The reply is not checked for success: its message is shown and DoorServiceFinisher
            // is posted to run 1500 ms later.
            showCenterToast(resp.getMsg());

            handler.postDelayed(new DoorServiceFinisher(this), 1500);
        }else if(msg.what == 48){
            isHttping = false;
            dimissProDialog();
            FindDoctorDoorInterrogationServicePriceResp resp = (FindDoctorDoorInterrogationServicePriceResp) msg.obj;
            // With no obj the fields keep their initViews state, and the watchers are attached
            // either way.
            if(resp.getObj()!=null){
                showSettings(resp.getObj());
            }
            cityEdit.setTextWatcher(watcher);
            addressEdit.setTextWatcher(watcher);
        }else {
            super.handleMsg(msg);
        }
    }

    private void loadSettings() {
        // Offline, only a toast appears; no request is sent and the two watchers are never
        // attached.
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
        new Thread(new DoorInterrogationPriceRequest(this, handler, params)).start();
    }
}
