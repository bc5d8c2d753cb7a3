/*
 * Shows one patient's condition records and lets doctors add new ones. The patient arrives as the
 * Parcelable OBJECT extra. loadRecords fetches that patient's records on a background thread, and
 * handleMsg, on what code 63, replaces the list shared with the adapter. Pulling to refresh, which
 * calls reload, and returning from the add screen both load the list again.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.NursingRecordAdapter;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetPatientNursingRecordResp;
import com.eldaro.palmdoctor.beans.NursingRecordBean;
import com.eldaro.palmdoctor.beans.PatientBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActNursingRecordList extends BaseActivity {
	private final String TAG = "ActOperationList";
	private PatientBean patient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nursing_record_list);

		Intent data = getIntent();
		// The extra is required, because initViews reads the patient's name and a missing extra
		// throws NullPointerException.
		patient = (PatientBean) data.getParcelableExtra("OBJECT");

		initViews();
		loadRecords();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText(patient.getName() + "的病情记录");

		listView = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new NursingRecordAdapter(this, records,
				R.layout.list_row_nursing_record, ProjectUtils.isDoctor());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new NursingRecordRefreshListener(this));

		Button addButton = (Button) findViewById(R.id.btn_add);
		// Patients cannot add records, so the add button is removed from the layout.
		if (ProjectUtils.isPatient()) {
			addButton.setVisibility(View.GONE);
		}
	}

	protected void reload() {
		this.loadRecords();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			jumpintent.setClass(this, ActAddNursingRecord.class);
			jumpintent.putExtra("ID", patient.getId());
			// Request code 17 links the add screen's return to onActivityResult.
			startActivityForResult(jumpintent, 17);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The list reloads for request 17 whatever the resultCode, so a cancelled add still
		// refreshes it.
		case 17:
			this.loadRecords();
			break;

		default:
			break;
		}
	}

	private void loadRecords() {
		if (appContext.isNetworkConnected()) {
			this.showProgressDialog("操作中，请稍候...", false);
			this.isHttping = true;

			// Only doctors send their account id, and other roles send an empty string.
			String accountId = "";
			if (ProjectUtils.isDoctor()) {
				accountId = String.valueOf(SharedPrefs.getLong("accountId"));
			}
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>(); 
			params.add("accountId", accountId);
			params.add("patientId", String.valueOf(patient.getId()));
			startRequest(this.handler, params);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void startRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread httpThread = new Thread(new NursingRecordListRequest(this,
				handler, params));
		httpThread.start();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 63) {
			isHttping = false;
			dimissProDialog();

			GetPatientNursingRecordResp resp = (GetPatientNursingRecordResp) msg.obj;
			// Each reply replaces the whole list; it does not append to it.
			records.clear();
			records.addAll(resp.getDatas());
			adapter.notifyDataSetChanged();

			// The empty-data toast is shown after the list is redrawn, so an empty reply also
			// clears old rows.
			if (records.size() == 0) {
				showCenterToast("暂无记录");
			}

		} else {
			super.handleMsg(msg);
		}
	}

	/**
	 * records is changed in place, never reassigned, because the adapter keeps the reference it
	 * was built with.
	 */
	PullToRefreshListView listView;
	private NursingRecordAdapter adapter;
	private List<NursingRecordBean> records = new ArrayList<NursingRecordBean>();
}
