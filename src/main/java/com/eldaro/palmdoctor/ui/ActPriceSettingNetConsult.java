/*
 * Lets the user view and change whether the online consultation service is offered, and at what
 * price. onCreate builds the views and then loads the current setting on a background thread. The
 * reply arrives in handleMsg, which fills the radios and the price, and only then attaches the
 * price watcher. A click on either radio sets the modified flag, and confirmExit reads it on back
 * to choose between a save prompt and finishing at once. submit checks the choice and the price,
 * posts them on another thread, and on reply shows the server message and schedules a finisher.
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
import com.eldaro.palmdoctor.beans.FindConsultationPriceResp;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.NetConsultSettingBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPriceSettingNetConsult extends BaseActivity {
	private final String TAG = "ActPriceSettingDifConsult";
	RadioButton positiveRadio;
	private RadioButton negativeRadio;
	private EditText helpText;
	private LabelEditText priceEdit;

	/**
	 * Set by clicks on either radio in doClick and read by confirmExit to decide whether leaving
	 * needs a prompt.
	 */
	boolean modified;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_price_setting_net_consult);
		initViews();
		loadSettings();
	}

	private void initViews() {
		TextView tv = (TextView) this.findViewById(R.id.tv_action_bar_title);
		tv.setText("网上咨询价格设置");
		positiveRadio = (RadioButton) this.findViewById(R.id.rb_positive);
		negativeRadio = (RadioButton) this.findViewById(R.id.rb_negative);

		priceEdit = (LabelEditText) this.findViewById(R.id.edit_price);
		EditText edit = priceEdit.getEditView();
		// Allows digits plus a decimal point, so a price such as 12.5 can be typed. The value is
		// still sent as the raw field text.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		helpText = (EditText) this.findViewById(R.id.et_help);
		ModelMessageBean msg = ProjectUtils.queryModelMessage(appContext, "9",
				String.valueOf(3));
		// When no message is found, the help box keeps whatever text the layout gives it.
		if (msg != null) {
			helpText.setText(msg.getRemindContent());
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

	private void confirmExit() {
		this.hideSoftKeyboard();
		if (this.modified) {
			AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
			builder.setMessage(this.getResources().getString(R.string.save_prompt2));
			builder.setPositiveButton("是", new NetConsultConfirmListener(this));
			builder.setNegativeButton("否", new NetConsultExitListener(this));
			builder.create().show();
		} else {
			this.finish();
		}
	}

	/**
	 * Checks exactly one of the two radios, depending on isService, and copies the stored price
	 * text into the field.
	 */
	private void fillSettings(NetConsultSettingBean settings) {
		if (settings.getIsService()) {
			this.positiveRadio.setChecked(true);
		} else {
			this.negativeRadio.setChecked(true);
		}
		this.priceEdit.setEditTxt(settings.getPrice());
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			submit();
			break;
		case R.id.rb_positive:
		case R.id.rb_negative:
			this.modified = true;
			break;
		}
	}

	final void submit() {
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Rejects the submit when neither radio is checked, for example when the load returned no
		// setting and the user has not picked one.
		boolean isChecked = positiveRadio.isChecked() || negativeRadio.isChecked();
		if (!isChecked) {
			this.showCenterToast("请选择是否开通服务");
			return;
		}
		boolean positive = this.positiveRadio.isChecked();
		String price = this.priceEdit.getEditTxt();
		// A price is required even when the service is being turned off.
		if (EmptyUtils.isEmpty(price)) {
			this.showCenterToast("请输入价格");
			return;
		}
		this.hideKeyboard(priceEdit.getEditView());
		showProgressDialog("操作中，请稍候...", false);
		// Stays true until handleMsg receives the matching reply and clears it.
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
		params.add("isService", String.valueOf(positive));
		// The price goes as typed, with no numeric parsing or range check here.
		params.add("price", price);
		this.sendCommit(this.handler, params);
	}

	private void sendCommit(Handler handler, MultiValueMap<String, String> params) {
		// The network call runs off the UI thread, and its result comes back through the handler
		// passed in.
		new Thread(new NetConsultRequest(this, handler, params)).start();
	}

	private void loadSettings() {
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		showProgressDialog("操作中，请稍候...", false);
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
		this.sendLoad(this.handler, params);
	}

	private void sendLoad(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new NetConsultPriceRequest(this, handler, params)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// Submit reply: clears the busy state, shows the server's message, then posts
		// NetConsultFinisher to run 1500 ms later.
		if (25 == msg.what) { // 设置
			this.isHttping = false;
			dimissProDialog();
			SimpleResp info = (SimpleResp) msg.obj;
			this.showCenterToast(info.getMsg());
			handler.postDelayed(new NetConsultFinisher(this), 1500);
		} else if (46 == msg.what) { // 获取
			this.isHttping = false;
			dimissProDialog();
			FindConsultationPriceResp resp = (FindConsultationPriceResp) msg.obj;
			// A null obj leaves the radios and the price field as the layout set them.
			if (resp.getObj() != null) {
				this.fillSettings(resp.getObj());
			}
			// Attached after fillSettings, so the loaded price written into the field is not seen
			// by the watcher. If loadSettings returned early for lack of network, this branch is
			// not reached from that call.
			this.priceEdit.setTextWatcher(priceWatcher);
		} else {
			super.handleMsg(msg);
		}
	}

	private TextWatcher priceWatcher = new NetConsultTextWatcher(this);

}
