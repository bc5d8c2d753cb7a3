/*
 * Shows the signed-in account's patients in a list and lets the user add a patient, open a
 * patient's nursing records, or delete a patient after a confirm dialog. Loading and deleting each
 * post the "accountId" from SharedPrefs on a new worker thread through a runnable that is given
 * the activity's handler, and their results reach handleMsg as message codes 56 and 20. A finished
 * delete starts a fresh load, and so does every return from an activity started for a result, so
 * the list is always refilled from the server rather than edited in place.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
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
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindPatientListResp;
import com.eldaro.palmdoctor.beans.PatientBean;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPatientList extends BaseActivity {

    private final String tag = "ActPatientList";

	private ListView listView;
	private PatientAdapter adapter;
	/**
	 * Backing list shared with the adapter; handleMsg clears and refills this same instance, so
	 * reassigning it would leave the adapter showing the old list.
	 */
	ArrayList<PatientBean> patients = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_list);
		initViews();
		loadPatientList();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("患者列表");

		listView = (ListView) findViewById(R.id.lv_data);
		adapter = new PatientAdapter(this, patients, R.layout.list_row_patient, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PatientListItemClickListener(this));
		listView.setOnItemLongClickListener(new PatientListItemLongClickListener(this));


	}

	/**
	 * 确认删除
	 * @param position
	 */
	void confirmDelete(int position) {
		AlertDialog.Builder aBuilder = DialogUtils.createAlertDialog(this, true);
		aBuilder.setTitle("系统提示");
		aBuilder.setMessage("是否删除该患者信息？");
		aBuilder.setPositiveButton("是", new ConfirmDeletePatientListener(this,position));
		aBuilder.setNegativeButton("否", new ListDismissDialogListener(this));
		aBuilder.create().show();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			jumpintent.setClass(this, ActAddPatient.class);
			jumpintent.putExtra("ID",0);
			// Request code 5; onActivityResult reloads the list whatever code or result comes
			// back.
			startActivityForResult(jumpintent, 5);
			break;
		case R.id.btn_record:
			// The record button carries its row position as its tag, which indexes into patients;
			// the cast needs an Integer tag set on the button.
			int postion = (int) v.getTag();
			openNursingRecords(patients.get(postion));
			break;

		default:
			break;
		}
	}

	/**
	 * 护理记录
	 * @param patient
	 */
	private void openNursingRecords(PatientBean patient) {
		jumpintent.setClass(ActPatientList.this, ActNursingRecordList.class);
		jumpintent.putExtra("OBJECT", patient);
		startActivity(jumpintent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on every returning result, including a cancelled add.
		loadPatientList();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadPatientList() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			// Stays true until handleMsg receives code 56 or 20, which clear it together with the
			// progress dialog.
			isHttping = true;

			MultiValueMap<String, String> paramMap = new LinkedMultiValueMap<>();
			paramMap.add("accountId",
					String.valueOf(SharedPrefs.getLong("accountId")));

			sendListRequest(handler, paramMap);
		} else {
			Toast.makeText(ActPatientList.this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendListRequest(Handler handler,
			MultiValueMap<String, String> paramMap) {
		new Thread(new FindPatientListRunnable(ActPatientList.this,
				handler, paramMap)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int errCode = msg.what;
		// 56: patient list loaded
		if (msg.what == 56) {
			isHttping = false;
			dimissProDialog();
			FindPatientListResp resp = (FindPatientListResp) msg.obj;

			// Clearing before addAll replaces the rows wholesale, so repeated reloads never stack
			// duplicate patients.
			patients.clear();
			patients.addAll(resp.getDatas());
			adapter.notifyDataSetChanged();
		// 20: simple call (delete) finished
		} else if (msg.what == 20) {
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;

			showCenterToast(resp.getMsg());

			// After a delete, the list is fetched again instead of removing the row locally, so it
			// matches the server.
			loadPatientList();
		} else {
			super.handleMsg(msg);
		}
	}

	void deletePatient(long patientId) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			MultiValueMap<String, String> paramMap = new LinkedMultiValueMap<>();
			paramMap.add("accountId",
					String.valueOf(SharedPrefs.getLong("accountId")));
			paramMap.add("patientId",
					String.valueOf(patientId));

			sendDeleteRequest(handler, paramMap);

		} else {
			// Offline, only a toast is shown: no request is sent and the list is left as it was.
			Toast.makeText(ActPatientList.this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendDeleteRequest(Handler handler, MultiValueMap<String, String> paramMap) {
		new Thread(new PatientListSimpleCallRunnable(
				ActPatientList.this, handler, paramMap)).start();
	}

}
