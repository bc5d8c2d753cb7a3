/*
 * Shows the account's patients in a list, loads them on a background thread and hands the chosen
 * one back to the caller as the activity result. loadPatients starts a PatientSelectQueryTask with
 * the shared handler. handleMsg receives code 56 and refills the list the adapter displays. Coming
 * back from the add screen triggers a reload.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.adapter.PatientAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindPatientListResp;
import com.eldaro.palmdoctor.beans.PatientBean;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 *
 * 选择就诊人
 *
 */
public class ActPatientSelect extends BaseActivity {

	private final String tag = "ActPatientList";
	private ListView listView;
	private PatientAdapter adapter;
	/**
	 * Shared with the adapter by reference, so handleMsg refills this same list in place and then
	 * only needs notifyDataSetChanged.
	 */
	ArrayList<PatientBean> patients = new ArrayList<PatientBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because Android needs window
		// features set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_list);
		initViews();
		loadPatients();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText("患者列表");
		listView = (ListView) findViewById(R.id.lv_data);
		adapter = new PatientAdapter(this, patients, R.layout.list_row_patient);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PatientSelectItemClickListener(this));
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			jumpintent.setClass(ActPatientSelect.this, ActAddPatient.class);
			jumpintent.putExtra("ID", 0); // 新增功能
			// Request code 5 is not checked on return: onActivityResult reloads after any child
			// activity, whatever the code or result.
			startActivityForResult(jumpintent, 5);
			break;

		default:
			break;
		}
	}

	/*
	 * 返回选中的就诊人
	 */
	protected void returnSelectedPatient(PatientBean patientBean) {
		Intent intent = new Intent();
		// The bean goes into the PATIENT extra, and setResult comes before finish so the caller
		// receives RESULT_OK with it.
		intent.putExtra("PATIENT", patientBean);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		loadPatients();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 查询就诊人
	 */
	private void loadPatients() {
		if (appContext.isNetworkConnected()) { // 有网络
			showProgressDialog("操作中，请稍候...", false);
			// Marks a request as in flight; handleMsg clears it together with the progress dialog
			// when the reply arrives.
			this.isHttping = true;

			MultiValueMap<String, String> accountId = new LinkedMultiValueMap<String, String>();
			// The stored account id is sent as a string form field named accountId.
			accountId.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			requestPatients(handler, accountId);
		} else { // 无网络链接
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}

	}

	private void requestPatients(Handler handler, MultiValueMap<String, String> accountId) {
		// The query runs off the UI thread, and its reply comes back through the handler as a
		// Message that handleMsg processes.
		Thread mThread = new Thread(new PatientSelectQueryTask(this, handler, accountId));
		mThread.start();
	}

	@Override
	public void handleMsg(Message msg) {
		int zhuangtai = msg.what;
		switch (msg.what) {
		case 56:

			this.isHttping = false;
			dimissProDialog();
			FindPatientListResp resp = (FindPatientListResp) msg.obj;
			// The list is replaced rather than appended to, so repeated reloads do not duplicate
			// rows; a null data list in the response would make addAll throw.
			patients.clear();
			patients.addAll(resp.getDatas());
			adapter.notifyDataSetChanged();
			break;
		default:
			super.handleMsg(msg);
			break;
		}

	}

}
