/*
 * Loads, edits and saves whether a clinic ask service is offered and at what price. onCreate
 * builds the form and calls loadSetting, which fetches the saved setting on a background thread.
 * handleMsg fills the form from message 44 and only then attaches the text watcher. Submitting
 * sends the choice and price through another background task, and message 24 reports the result.
 * The modified flag decides whether leaving first asks to save.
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
import com.eldaro.palmdoctor.beans.ClinicAskSettingBean;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.QueryFindClinicConsultationServicePackageResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 问诊包价格设置
 * 
 */
public class ActPriceSettingClinicAsk extends BaseActivity {
	
	private final String tag = "ActPriceSettingClinicAsk";
	private LabelEditText priceEdit;
	private EditText helpEdit;
	RadioButton positiveButton;
	private RadioButton negativeButton;
	boolean modified;
	/**
	 * The watcher is created with the activity but attached to the price field only after the
	 * saved setting is shown.
	 */
	private TextWatcher textWatcher = new ClinicAskTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_price_setting_clinic_ask);
		initViews();
		loadSetting();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
		tvTitle.setText(getResources().getString(R.string.service_clinic_ask) + "价格设置");
		positiveButton = (RadioButton) findViewById(R.id.rb_positive);
		negativeButton = (RadioButton) findViewById(R.id.rb_negative);
		priceEdit = (LabelEditText) findViewById(R.id.edit_price);
		// Accepts digits with a decimal point, but no sign.
		priceEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		helpEdit = (EditText) findViewById(R.id.et_help);
		//提示信息
		ModelMessageBean remindData = ProjectUtils.queryModelMessage(appContext, "9", 
				String.valueOf(13));
		// The help text is filled only when ProjectUtils.queryModelMessage finds a message for
		// these keys; otherwise the layout's own text stays.
		if (remindData != null) {
			helpEdit.setText(remindData.getRemindContent());
		}
	}
	
	@Override
	public void doBack(View v) {
		// The bar's back button and the system back key both go through exitPage.
		exitPage();
	}
	
	@Override
	public void onBackPressed() {
		exitPage();
	}
	
	private void exitPage() {
		hideSoftKeyboard();
		// With unsaved changes, a dialog offers to save or discard. With none, the screen simply
		// closes.
		if (modified) {
			AlertDialog.Builder tip = DialogUtils.createAlertDialog(this, true);
			tip.setMessage(getResources().getString(R.string.save_prompt2));
			tip.setPositiveButton("是", new ClinicAskSaveListener(this));
			tip.setNegativeButton("否", new ClinicAskCancelListener(this));
			tip.create().show();
		} else {
			finish();
		}
	}
	
	private void fillForm(ClinicAskSettingBean data) {
		// Exactly one radio button ends up checked, and the stored price is shown as returned.
		if (data.getIsService()) {
			positiveButton.setChecked(true);
		} else {
			negativeButton.setChecked(true);
		}
		priceEdit.setEditTxt(data.getPrice());
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rb_positive:
		case R.id.rb_negative:
			// Either radio click counts as a change, even re-selecting the option that was already
			// loaded.
			modified = true;
			break;
		case R.id.btn_commit:
			submitSetting();
			break;
		}
	}
	
	final void submitSetting() {
		if (appContext.isNetworkConnected()) {
			// The checks run in this order: network, a chosen option, then a non-empty price. Each
			// failure shows a toast and sends nothing.
			if (positiveButton.isChecked() || negativeButton.isChecked()) {
				boolean isService;//false 不开通
				if (positiveButton.isChecked()) {
					isService = true;
				} else {
					isService = false;
				}
				String price = priceEdit.getEditTxt();
				if (EmptyUtils.isEmpty(price)) {
					showCenterToast("请输入价格");
				} else {
					hideKeyboard(priceEdit.getEditView());
					showProgressDialog("操作中，请稍候...", false);
					isHttping = true;
					MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
					params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
					// isService is sent as the text "true" or "false", and the price goes as
					// typed, such as "25.5".
					params.add("isService", String.valueOf(isService));
					params.add("price", price);
					requestSave(handler, params);
				}
			} else {
				showCenterToast("请选择是否开通服务");
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void requestSave(Handler handler, MultiValueMap<String, String> params) {
		ClinicAskSubmitTask task = new ClinicAskSubmitTask(this, handler, params);
		new Thread(task).start();
	}
	
	@Override
	public void handleMsg(Message msg) {
		// The server's message is shown, then ClinicAskFinishRunnable is posted to run 1500 ms
		// later.
		if (msg.what == 24) {
        	isHttping = false;
        	dimissProDialog();
        	SimpleResp resp = (SimpleResp) msg.obj;
        	showCenterToast(resp.getMsg());
        	handler.postDelayed(new ClinicAskFinishRunnable(this), 1500);
		} else if (msg.what == 44) {
        	isHttping = false;
        	dimissProDialog();
        	QueryFindClinicConsultationServicePackageResp response = (QueryFindClinicConsultationServicePackageResp) msg.obj;
        	// A null setting leaves the form blank.
        	if (response.getObj() != null) {
        		fillForm(response.getObj());
        	}
        	// The watcher is attached after fillForm, so it never sees the loaded price being set.
        	// Without network the load never runs, and no watcher is attached at all.
        	priceEdit.setTextWatcher(textWatcher);
		} else {
			super.handleMsg(msg);
		}
	}
	
	private void loadSetting() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// The account ID is read from shared preferences as a long, under the same key that
			// submitSetting uses.
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			requestLoad(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void requestLoad(Handler handler, MultiValueMap<String, String> params) {
		ClinicAskPackageTask task = new ClinicAskPackageTask(this, handler, params);
		new Thread(task).start();
	}
	
}
