/*
 * Shows a patient's basic information as text and reloads it after an edit. onCreate reads the
 * patient id, binds views and calls loadDetail. loadDetail checks the network, shows a progress
 * dialog, sets isHttping and starts a PatientDetailTask thread with the account and patient ids.
 * The task reports back through the handler, and handleMsg takes message 112, clears the busy flag
 * and dialog, and shows the response text. The edit button starts ActAddPatient with request code
 * 5, and onActivityResult reloads only when that result carries NEED_REFRESH set to true.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PatientFindInfoByIdResp;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPatientDetail extends BaseActivity {

	private Button editButton;
	private long patientId;
	private TextView detailView;
	private long accountId;
	private final String TAG = ActPatientDetail.class.getSimpleName();

	public ActPatientDetail() {
		super();
		// Read once when the activity object is constructed, before onCreate runs, so every
		// request from this instance uses that value.
		accountId = SharedPrefs.getLong("accountId");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (data != null) {
				if (data.getBooleanExtra("NEED_REFRESH", false)) {
					loadDetail();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.act_patient_detail);

		// 获取Bunner参数
		patientId = Long.valueOf(getIntent().getStringExtra("ID"));

		initViews();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
		editButton = (Button) findViewById(R.id.btn_my_doctor);
		detailView = (TextView) findViewById(R.id.tv_detail);
		titleView.setText("患者基本信息");
		editButton.setText("编辑");
		
		loadDetail();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_doctor:
			jumpintent.setClass(this, ActAddPatient.class);
			// Sent as a long, while this activity reads its own ID extra as a string and parses it
			// with Long.valueOf, which throws if it is absent or not numeric.
			jumpintent.putExtra("ID", patientId);
			startActivityForResult(jumpintent, 5);
			break;
		default:
			break;
		}
	}

	/** 加载患者详细信息 */
	private void loadDetail() {
		// With no network the method returns before the dialog or the busy flag are set, so
		// nothing has to be undone.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog("操作中，请稍候...", false);

		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(accountId));
		params.add("id", String.valueOf(patientId));
		sendDetailRequest(handler, params);
	}

	private void sendDetailRequest(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new PatientDetailTask(this, handler, params)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 112) {
			isHttping = false;
			dimissProDialog();
			PatientFindInfoByIdResp resp = (PatientFindInfoByIdResp) msg.obj;
			detailView.setText(resp.getPatientInfo());
		} else {
			// Every message other than 112 is passed to the base class.
			super.handleMsg(msg);
		}
	}
}
