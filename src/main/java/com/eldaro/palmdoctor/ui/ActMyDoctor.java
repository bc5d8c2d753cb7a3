/*
 * Lists the user's doctors page by page in a pull-to-refresh list with multiple selection, and
 * acts on the selection according to the SOURCE extra. loadDoctors requests a page on a background
 * thread and advances page. handleMsg, on what code 51, replaces the list for the first page and
 * appends later pages. On commit, source 1 opens a request screen for the doctor type, and source
 * 3 returns the selected ids. Any other source asks whether to publish, which leads to
 * sendDoctorsToOrder and a what code 101 reply. Listeners receive this activity and call its
 * package-visible methods.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.DoctorListAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActMyDoctor extends BaseActivity {
	private final String TAG = ActMyDoctor.class.getSimpleName();
	/**
	 * Number of the next page to request, starting at 1. loadDoctors advances it when it sends, so
	 * while a reply is handled it is one ahead.
	 */
	private int page = 1;

	PullToRefreshListView doctorList;
	DoctorListAdapter adapter;
	/**
	 * Backing list of the adapter. The selection is stored on each DoctorBean, not kept in a
	 * separate list.
	 */
	List<DoctorBean> doctors = new ArrayList<DoctorBean>();

	Button commitButton;
	LinearLayout commitLayout;
	/**
	 * Read from the TYPE extra. It chooses the request screen and is sent as a filter when
	 * loading.
	 */
	int doctorType;
	/**
	 * Read from the SOURCE extra. Sources 1 and 3 have their own commit handling, and 3 is passed
	 * to the detail screen as 5.
	 */
	int source;
	int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_doctor);

		Intent data = getIntent();
		this.orderId = data.getLongExtra("ID", 0);
		this.doctorType = data.getIntExtra("TYPE", 0);
		this.source = data.getIntExtra("SOURCE", 0);

		initViews();
		loadDoctors();
	}

	private void initViews() {
		TextView mTitle = (TextView) findViewById(R.id.tv_action_bar_title);
		if(ProjectUtils.isPatient()) {
			mTitle.setText("我的医生");
		} else {
			mTitle.setText("我的专家");
		}

		commitButton = (Button) findViewById(R.id.btn_commit);
		commitLayout = (LinearLayout) findViewById(R.id.ll_commit);

		doctorList = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new DoctorListAdapter(this, doctors, R.layout.list_row_doctor_multi_select,
				doctorType);
		doctorList.setAdapter(adapter);
		doctorList.setOnRefreshListener(new MyDoctorRefreshListener(this));
		doctorList.setOnLastItemVisibleListener(new MyDoctorLastItemListener(this));
		doctorList.getRefreshableView().setOnItemClickListener(new MyDoctorItemClickListener(this));
	}

	/**
	 * Walks the whole list and counts beans flagged as selected, giving 0 when none are.
	 */
	final int countSelected() {
		int count = 0;
		for (DoctorBean doctor : doctors) {
			if (doctor.getIsSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Restarts paging at the first page and hides the commit bar.
	 */
	protected void reload() {
		this.page = 1;
		loadDoctors();
		commitLayout.setVisibility(View.GONE);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			if(source == 1) {
				jumpToRequestService();
			} else if(source == 3) {
				Intent data = new Intent();
				data.putExtra("DOCTOR_IDS", joinSelectedIds());
				// Source 3 returns result code 1, not RESULT_OK, with the comma-joined ids.
				this.setResult(1, data);
				this.finish();
			} else {
				showPublishDialog();
			}
			break;

		case R.id.btn_detail:
			// The tag must hold the row position as an Integer; a missing tag would throw on
			// unboxing.
			int position = (Integer) v.getTag();
			openDoctorDetail(doctors.get(position));
			break;

		default:
			break;
		}
	}

	private void jumpToRequestService() {
		String doctorIds = joinSelectedIds();
		// Only doctor types 1, 3 and 6 have a target screen, and any other type makes commit do
		// nothing. Each target gets the ids and the type, with SOURCE set to 1.
		switch (doctorType) {
		case 1: // 预约出诊
			jumpintent.setClass(this, ActRequestDoorService.class);
			jumpintent.putExtra("DOCTOR_IDS", doctorIds);
			jumpintent.putExtra("TYPE", doctorType);
			jumpintent.putExtra("SOURCE", 1); // 从“我的医生”跳转过去
			this.startActivity(jumpintent);
			break;

		case 3: // 网络会诊请求
			jumpintent.setClass(this, ActRequestNetConsult.class);
			jumpintent.putExtra("DOCTOR_IDS", doctorIds);
			jumpintent.putExtra("TYPE", doctorType);
			jumpintent.putExtra("SOURCE", 1); // 从“我的医生”跳转过去
			this.startActivity(jumpintent);
			break;

		case 6: // 远程会诊请求
			jumpintent.setClass(this, ActRequestNetVisit.class);
			jumpintent.putExtra("DOCTOR_IDS", doctorIds);
			jumpintent.putExtra("TYPE", doctorType);
			jumpintent.putExtra("SOURCE", 1); // 从“我的医生”跳转过去
			this.startActivity(jumpintent);
			break;

		default:
			break;
		}
	}

	private void showPublishDialog() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统提示");
		builder.setMessage("是否立即发布");
		builder.setPositiveButton("是", new MyDoctorConfirmClickListener(this));
		builder.setNegativeButton("否", new MyDoctorDismissClickListener(this));
		builder.create().show();
	}

	final void openDoctorDetail(DoctorBean doctor) {
		jumpintent.setClass(this, ActDoctorDetail.class);
		jumpintent.putExtra("ID", doctor.getId());
		jumpintent.putExtra("TYPE", doctorType);
		// The detail screen gets 5 in place of source 3, and every other source is passed
		// unchanged.
		if(source == 3) {
			jumpintent.putExtra("SOURCE", 5);
		} else {
			jumpintent.putExtra("SOURCE", source);
		}
		jumpintent.putExtra("PRICE", doctor.getPrice());
		this.startActivity(jumpintent);
	}

	/**
	 * Set from the ID extra in onCreate, 0 when absent, and sent as orderId when publishing.
	 */
	private long orderId;

	/**
	 * Walks the list in order and joins the ids of selected doctors with commas. For example, ids
	 * 12 and 40 give "12,40", and no selection gives an empty string.
	 */
	private String joinSelectedIds() {
		StringBuilder ids = new StringBuilder();
		int count = 0;
		for (DoctorBean doctor : doctors) {
			if (doctor.getIsSelected()) {
				if (count > 0) {
					ids.append(",");
				}
				ids.append(doctor.getId());
				count++;
			}
		}
		return ids.toString();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 51) {
			isHttping = false;
			dimissProDialog();
			
			DoctorFindListByPageResp resp = (DoctorFindListByPageResp) msg.obj;
			totalCount = resp.getTotalCount();

			// page has already been advanced past the first page by loadDoctors
			if (page == 2) {
				// Example: reload sets page to 1, and the request sends 1 and leaves page at 2, so
				// this reply replaces the list. The next load sends 2 and leaves 3, so its reply
				// is appended.
				doctors.clear();
			}
			doctors.addAll(resp.getDatas());
			adapter.notifyDataSetChanged();
			// The empty-data toast appears only when the first page comes back empty.
			if (page == 2 && doctors.size() == 0) {
				showCenterToast("暂无专家医生数据，请返回上一页");
			}
		} else if (msg.what == 101) {
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			// The success dialog is shown through showDialog with the doctor type.
			showDialog("系统提示", "发布成功，请耐心等待专家接单", true, doctorType);
		} else {
			super.handleMsg(msg);
		}
	}

	final void loadDoctors() {
		if (appContext.isNetworkConnected()) {
			this.showProgressDialog("操作中，请稍候...", false);
			this.isHttping = true;

			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
    		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			params.add("doctorType", String.valueOf(doctorType));
			// Post-increment sends the current page and then advances the counter.
			params.add("page", String.valueOf(page++));
			// Each page asks for 20 rows.
			params.add("rows", String.valueOf(20));
			startRequest(this.handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void startRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread httpThread = new Thread(new MyDoctorListRequest(this, handler, params));
		httpThread.start();
	}

	final void sendDoctorsToOrder() {
		if (appContext.isNetworkConnected()) {
			this.showProgressDialog("操作中，请稍候...", false);
			this.isHttping = true;

			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountIds", String.valueOf(joinSelectedIds()));
			// The filter fields here and below are sent as empty strings.
			params.add("departmentId", "");
			params.add("doctorType", "");
			params.add("hospitalIds", "");
			params.add("orderId", String.valueOf(this.orderId));
			params.add("params", "");
			params.add("titleId", "");
			
    		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			// accountType is 0 for patients and 1 for any other role.
			params.add("accountType", String.valueOf(ProjectUtils.isPatient() ? 0 : 1));
			startOrderRequest(this.handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void startOrderRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread httpThread = new Thread(new MyDoctorRequest(this, handler, params));
		httpThread.start();
	}
}
