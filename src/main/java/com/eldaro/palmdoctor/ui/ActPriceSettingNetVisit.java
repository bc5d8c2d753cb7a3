/*
 * Lets the user turn the follow-up service on or off; unlike the consultation screen, there is no
 * price field. onCreate finds the two radios and loads the current setting on a background thread.
 * The reply lands in handleMsg under code 52 and checks one radio. A click on either radio marks
 * the screen modified, so confirmExit offers a save prompt instead of finishing at once. submit
 * sends the choice with an empty price, and the code-30 reply shows the server message and posts a
 * finisher 3000 ms later.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindFollowupCommPriceResp;
import com.eldaro.palmdoctor.beans.NetVisitSettingBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPriceSettingNetVisit extends BaseActivity {
	private final String TAG = "ActPriceSettingDifConsult";
	RadioButton positiveRadio;
	private RadioButton negativeRadio;

	/**
	 * Raised by radio clicks in doClick. confirmExit reads it to choose between prompting and
	 * finishing.
	 */
	boolean modified;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_price_setting_net_visit);
		initViews();
		loadSettings();
	}

	private void initViews() {
		TextView tv = (TextView) this.findViewById(R.id.tv_action_bar_title);
		tv.setText("诊后随访设置");
		positiveRadio = (RadioButton) this.findViewById(R.id.rb_positive);
		negativeRadio = (RadioButton) this.findViewById(R.id.rb_negative);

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
		// An unchanged screen closes at once. Otherwise the Yes and No buttons hand off to
		// NetVisitConfirmListener and NetVisitExitListener.
		if (this.modified) {
			AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
			builder.setMessage(this.getResources().getString(R.string.save_prompt2));
			builder.setPositiveButton("是", new NetVisitConfirmListener(this));
			builder.setNegativeButton("否", new NetVisitExitListener(this));
			builder.create().show();
		} else {
			this.finish();
		}
	}

	/**
	 * Exactly one radio ends up checked, and no other field of the bean is read.
	 */
	private void fillSettings(NetVisitSettingBean settings) {
		if (settings.getIsService()) {
			this.positiveRadio.setChecked(true);
		} else {
			this.negativeRadio.setChecked(true);
		}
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
		// Blocks the submit when neither radio is checked, such as when the load returned no
		// setting and nothing has been picked.
		boolean isChecked = positiveRadio.isChecked() || negativeRadio.isChecked();
		if (!isChecked) {
			this.showCenterToast("请选择是否开通服务");
			return;
		}
		boolean positive = this.positiveRadio.isChecked();

		showProgressDialog("操作中，请稍候...", false);
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
		params.add("isService", String.valueOf(positive));
		// The price key is still sent, but as an empty string, because this screen has no price
		// input.
		params.add("price", "");
		this.sendCommit(this.handler, params);
	}

	private void sendCommit(Handler handler, MultiValueMap<String, String> params) {
		// Runs the save off the UI thread. The outcome is expected back in handleMsg as message
		// 30.
		new Thread(new NetVisitRequest(this, handler, params)).start();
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
		// The load uses FollowupPriceRequest, and its reply is handled under code 52.
		new Thread(new FollowupPriceRequest(this, handler, params)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// The busy flag and the progress dialog are cleared before the server message is shown.
		if (30 == msg.what) { // 设置
			this.isHttping = false;
			dimissProDialog();
			SimpleResp info = (SimpleResp) msg.obj;
			this.showCenterToast(info.getMsg());
			handler.postDelayed(new NetVisitFinisher(this), 3000);
		} else if (52 == msg.what) { // 获取
			this.isHttping = false;
			dimissProDialog();
			FindFollowupCommPriceResp resp = (FindFollowupCommPriceResp) msg.obj;
			// A null obj leaves both radios as the layout set them, and submit will then demand a
			// choice.
			if (resp.getObj() != null) {
				this.fillSettings(resp.getObj());
			}
		} else {
			super.handleMsg(msg);
		}
	}

	private TextWatcher priceWatcher = new NetVisitTextWatcher(this);

}
