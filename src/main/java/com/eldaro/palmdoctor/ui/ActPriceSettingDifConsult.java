/*
 * Lets the account whose id is stored in SharedPrefs turn a consultation service on or off and set
 * its price. onCreate looks up the views, then loadSettings fetches the saved settings on a
 * background thread. handleMsg fills the radios and price through showSettings and only then
 * attaches the price watcher. doClick sends the commit button to submitPrice, which checks the
 * form and posts accountId, isService and price on another thread; a tap on either radio marks the
 * form modified. Both back paths go through exitWithConfirm, which asks about saving only when
 * modified is set.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DifConsulSettingBean;
import com.eldaro.palmdoctor.beans.FindDifficultConsultationServicePackageResp;
import com.eldaro.palmdoctor.beans.ModelMessageBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPriceSettingDifConsult extends BaseActivity {
    private final String logTag = "ActPriceSettingDifConsult";
    RadioButton positiveRadio;
    private RadioButton negativeRadio;
    private LabelEditText priceEdit;
    /**
     * Created with the activity but attached to priceEdit only after the settings reply is shown,
     * so the price filled in from the server is set before the watcher is in place.
     */
    private TextWatcher priceWatcher = new DifConsultTextWatcher(this);
    /**
     * Package-private, so other classes in this package can reach it. In this class only a radio
     * tap in doClick sets it, and exitWithConfirm reads it to choose between a save prompt and
     * finishing at once.
     */
    boolean modified;
    private EditText helpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_price_setting_dif_consult);

        initViews();

        // Runs after initViews because handleMsg writes into the views that initViews looks up.
        loadSettings();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
        title.setText("会诊价格设置");

        positiveRadio = (RadioButton) findViewById(R.id.rb_positive);
        negativeRadio = (RadioButton) findViewById(R.id.rb_negative);
        priceEdit = (LabelEditText) findViewById(R.id.edit_price);
        priceEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        helpText = ((EditText) findViewById(R.id.et_help));
        // The help text is replaced only when a message bean is found for these keys; otherwise
        // the layout's own text stays.
        ModelMessageBean modelMessageBean = ProjectUtils.queryModelMessage(appContext, "9", String.valueOf(2));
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
     * dialog hands the choice to DifConsultSaveListener or DifConsultCancelListener.
     */
    private void exitWithConfirm() {
        hideSoftKeyboard();
        if (modified) {
            AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
            builder.setMessage(getResources().getString(R.string.save_prompt2));
            builder.setPositiveButton("是", new DifConsultSaveListener(this));
            builder.setNegativeButton("否", new DifConsultCancelListener(this));
            builder.create().show();
        }else {
            finish();
        }
    }

    private void showSettings(DifConsulSettingBean consultSettingBean) {
        // Exactly one radio ends up checked, so a loaded reply always passes the radio check in
        // submitPrice.
        if (consultSettingBean.getIsService()) {
            positiveRadio.setChecked(true);
        }else {
            negativeRadio.setChecked(true);
        }
        priceEdit.setEditTxt(consultSettingBean.getPrice());
    }

    /**
     * Handles the commit button and both radios; any other view id falls through with no effect.
     */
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
     * Each check returns early with a toast, so nothing is sent until a radio is chosen and the
     * price text is not empty. The price goes out exactly as typed: with the first radio checked
     * and "50" typed, the params are the stored accountId, isService "true" and price "50".
     */
    final void submitPrice() {
        if (appContext.isNetworkConnected()) {
            if (!(positiveRadio.isChecked()||negativeRadio.isChecked())){
                showCenterToast("请选择是否开通服务");
                return;
            }
            boolean isService = positiveRadio.isChecked();
            final String price = priceEdit.getEditTxt();

            if(EmptyUtils.isEmpty(price)){
                showCenterToast("请输入价格");
                return;
            }
            hideKeyboard(priceEdit.getEditView());

            showProgressDialog("操作中，请稍候...", false);
            // handleMsg clears isHttping and the progress dialog again under code 26.
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            params.add("isService", String.valueOf(isService));
            params.add("price", price);
            postSubmit(handler, params);
        }else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast. LENGTH_SHORT).show();
        }
    }

    private void postSubmit(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new DifConsultSubmitTask(this, handler, params)).start();
    }

    /**
     * Code 26 is read as the submit reply and 47 as the settings reply; every other code is left
     * to BaseActivity.
     */
    @Override
    public void handleMsg(Message msg) {
        int code = msg.what;
        if (msg.what == 26) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) msg.obj;
            // The response is not checked for success: whatever message it carries is shown, and
            // PriceSettingDifConsultFinisher runs 1500 ms later.
            showCenterToast(resp.getMsg());

            handler.postDelayed(new PriceSettingDifConsultFinisher(this), 1500);
        }else if(msg.what == 47){
            isHttping = false;
            dimissProDialog();
            FindDifficultConsultationServicePackageResp resp = (FindDifficultConsultationServicePackageResp) msg.obj;
            // A null obj leaves the fields as initViews set them, but the watcher is still
            // attached below.
            if (resp.getObj() != null) {
                showSettings(resp.getObj());
            }
            priceEdit.setTextWatcher(priceWatcher);
        }else {
            super.handleMsg(msg);
        }
    }

    private void loadSettings() {
        // Offline, only a toast is shown: no request is made, no dialog appears and the price
        // watcher is never attached.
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
        new Thread(new DifConsultPackageRequest(this, handler, params)).start();
    }
}
