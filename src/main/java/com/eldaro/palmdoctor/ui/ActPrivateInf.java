/*
 * Shows the personal settings list: two fixed rows and, for patient accounts only, a third row for
 * the user's community hospital. The hospital row's value is filled by a background request whose
 * reply arrives in handleMsg as code 62. Picking a new hospital comes back through
 * onActivityResult with request code 9, which posts an update. The code-9 reply shows the server
 * message and reloads the hospital so the row shows the new name. Row taps go to
 * PrivateInfItemClickListener.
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

import com.cyrilix.adapter.SettingItemAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetPatientAccountHospitalResp;
import com.eldaro.palmdoctor.beans.HospitalBean;
import com.eldaro.palmdoctor.beans.SettingItemBean;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPrivateInf extends BaseActivity {
	private final String TAG = "ActPrivateInf";
	private ListView listView;
	private SettingItemAdapter adapter;
	/**
	 * Row order matters: handleMsg writes the hospital name into index 2, the third row that
	 * buildItems adds.
	 */
	ArrayList<SettingItemBean> items = new ArrayList<SettingItemBean>();
	private HospitalBean hospital;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_private_inf);
		this.initViews();
	}

	private void initViews() {
		TextView tv = (TextView) this.findViewById(R.id.tv_action_bar_title);
		tv.setText("个人信息设置");
		listView = (ListView) this.findViewById(R.id.lv_data);
		// The rows are built before the adapter exists. The hospital request started here reports
		// back through the handler rather than touching the adapter directly.
		buildItems();
		adapter = new SettingItemAdapter(this.appContext, items, R.layout.app_list_row_centeritem);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PrivateInfItemClickListener(this));
	}

	private void buildItems() {
		items.add(createItem(1, R.drawable.user, "手机号修改", ""));
		items.add(createItem(2, R.drawable.passed, "密码修改", ""));
		// Only patients get the third row, and only then is the hospital fetched, so on this path
		// the index-2 write in handleMsg has a row to target.
		if (ProjectUtils.isPatient()) {
			items.add(createItem(3, R.drawable.yydyy, "我的社区医院", ""));
			this.requestHospital();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code is accepted as long as data came back. The chosen HospitalBean is read
		// from the OBJECT extra, and its id is sent with the current account id.
		if (requestCode == 9 && data != null) {
			this.hospital = (HospitalBean) data.getParcelableExtra("OBJECT");
			this.requestHospitalUpdate(SharedPrefs.getLong("accountId"), hospital.getId());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * itemNo tags each row as 1, 2 or 3, apart from its list position. value starts empty and is
	 * the text that handleMsg later fills in for the hospital row.
	 */
	private SettingItemBean createItem(int itemNo, int icon, String title, String value) {
		SettingItemBean item = new SettingItemBean();
		item.setItemNo(itemNo);
		item.setResId(icon);
		item.setTitle(title);
		item.setValue(value);
		return item;
	}

	public void doClick(View view) {
		switch (view.getId()) {
		}
	}

	private void requestHospital() {
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		showProgressDialog("操作中，请稍候...", false);
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
		// The fetch runs on a background thread through PatientAccountHospitalTask, and its reply
		// is handled as message 62.
		this.sendHospitalRequest(this.handler, params);
	}

	private void sendHospitalRequest(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new PatientAccountHospitalTask(this, handler, params)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		if (msg.what == 62) { // 获取所属医院信息
			this.isHttping = false;
			this.dimissProDialog();
			GetPatientAccountHospitalResp info = (GetPatientAccountHospitalResp) msg.obj;
			// Replaces the third row's value with the hospital name and tells the adapter to
			// redraw.
			this.items.get(2).setValue(info.getHospitalName());
			this.adapter.notifyDataSetChanged();
		} else if (9 == msg.what) { // 选择医院-保存
			this.isHttping = false;
			this.dimissProDialog();
			SimpleResp info = (SimpleResp) msg.obj;
			this.showCenterToast(info.getMsg());
			// Reloads the hospital after saving, so the row shows the name held on the server
			// rather than the locally picked bean.
			this.requestHospital();
		} else {
			super.handleMsg(msg);
		}
	}

	/**
	 * Both ids go as strings, under the same network check and busy state as requestHospital.
	 */
	private void requestHospitalUpdate(long accountId, int hospitalId) {
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		showProgressDialog("操作中，请稍候...", false);
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(accountId));
		params.add("hospitalId", String.valueOf(hospitalId));
		this.sendUpdate(this.handler, params);
	}

	private void sendUpdate(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new SimpleRequestTask2(this, handler, params)).start();
	}
}
