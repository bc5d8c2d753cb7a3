/*
 * Lists the signed-in account's doctors in a pull-to-refresh list. Each page of 20 rows is fetched
 * on a background DoctorPageTask and appended when message 51 comes back to handleMessage. The
 * page counter and the shared doctors list tie the load together: loadPage sends the page and
 * advances it, and handleMessage clears the list only for the first page. In picking mode the
 * commit bar follows countSelected through updateCommitButton, and the commit button returns the
 * picked ids to the host and closes it. Listener classes in the same package drive refresh, paging
 * and clicks through the package-visible methods.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.DoctorListAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The account's doctors, page by page. With the host's TYPE extra 0 a row opens the doctor's
 * detail; otherwise up to 3 doctors can be picked and handed back to the host.
 */
public class FragmentMyDoctor extends FragmentBase implements View.OnClickListener {

	private View rootView;
	FragmentActivity activity;
	PullToRefreshListView listView;
	DoctorListAdapter adapter;
	/**
	 * The adapter was built on this same list, and this class changes it only in place (clear,
	 * addAll), so the adapter keeps seeing the current rows.
	 */
	List<DoctorBean> doctors = new ArrayList<DoctorBean>();
	/**
	 * The host's TYPE extra. It is also sent as the doctorType filter and passed to the adapter
	 * and to the detail screen.
	 */
	int doctorType;
	/**
	 * Total reported by the server in the latest page response.
	 */
	int totalCount;
	/**
	 * Next page to request. loadPage sends it and then increments it, so it is 2 when the first
	 * page's result arrives.
	 */
	private int page = 1;
	private LinearLayout commitLayout;
	private Button commitButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_doctor, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// The host's TYPE extra, 0 when absent.
		doctorType = activity.getIntent().getIntExtra("TYPE", 0);

		// The views and the adapter must exist before loadPage, because its reply reaches
		// handleMessage, which updates the adapter.
		initViews();
		loadPage();
	}

	private void initViews() {
		commitLayout = (LinearLayout) rootView.findViewById(R.id.ll_commit);
		commitButton = (Button) rootView.findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_data);
		adapter = new DoctorListAdapter(activity, doctors, R.layout.list_row_doctor_multi_select, doctorType);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MyDoctorRefreshListener2(this));
		listView.setOnLastItemVisibleListener(new MyDoctorLastItemListener2(this));
		listView.getRefreshableView().setOnItemClickListener(new MyDoctorItemClickListener2(this));
	}

	/**
	 * The count covers every page loaded so far, not only the visible rows.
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
	 * The commit bar shows while at least one doctor is picked, e.g. 确定（2）.
	 */
	final void updateCommitButton(int selectedCount) {
		// Zero picks hide the whole bar, not only the button's count.
		if (selectedCount == 0) {
			commitLayout.setVisibility(View.GONE);
		} else {
			commitLayout.setVisibility(View.VISIBLE);
			commitButton.setText(String.format("确定（%d）", selectedCount));
		}
	}

	final void openDoctorDetail(DoctorBean doctor) {
		// Reuses the inherited intent and overwrites its class and the three extras each time.
		// TYPE carries this screen's mode on to the detail screen.
		intent.setClass(activity, ActDoctorDetail.class);
		intent.putExtra("ID", doctor.getId());
		intent.putExtra("TYPE", doctorType);
		intent.putExtra("PRICE", doctor.getPrice());
		startActivity(intent);
	}

	/**
	 * The list is not cleared here. It is cleared when the page-1 response arrives.
	 */
	final void reload() {
		// page must be reset before loadPage, which sends it. The page-1 reply then clears the old
		// rows.
		page = 1;
		loadPage();
		// The bar is hidden because the rows whose picks it counted are replaced once page 1
		// arrives.
		commitLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Hands the picked ids back to the host as ActMyDoctor does, e.g. "12,15".
			StringBuilder ids = new StringBuilder();
			for (DoctorBean doctor : doctors) {
				if (doctor.getIsSelected()) {
					if (ids.length() > 0) {
						ids.append(",");
					}
					ids.append(doctor.getId());
				}
			}
			Intent data = new Intent();
			data.putExtra("DOCTOR_IDS", ids.toString());
			// Result code 1 with DOCTOR_IDS. finish delivers it to whatever started the host for a
			// result.
			activity.setResult(1, data);
			activity.finish();
			break;
		default:
			break;
		}
	}

	final void loadPage() {
		// When offline, only a toast is shown and page is not advanced, so the next attempt asks
		// for the same page.
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			// Set back to false in handleMessage when message 51 arrives.
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// accountId is read from SharedPrefs on every call, so it follows whichever account is
			// signed in at that moment.
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			// Without the host's TYPE (the patient's home) every doctor of the account is listed.
			if (activity.getIntent().hasExtra("TYPE")) {
				params.add("doctorType", String.valueOf(doctorType));
			}
			params.add("page", String.valueOf(page++));
			// Fixed page size of 20, so the request with page 3 covers rows 41 to 60.
			params.add("rows", String.valueOf(20));
			startRequest(handler, params);
		} else {
			Toast.makeText(activity, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void startRequest(Handler handler, MultiValueMap<String, String> params) {
		// Each request gets a new thread. The task posts its Message to handler, so handleMessage
		// runs on the handler's thread, not this one.
		new Thread(new DoctorPageTask(this, handler, params)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// 51 is the doctor-page result. Every other code, failures included, goes to
		// FragmentBase's handling.
		if (msg.what == 51) {
			loading = false;
			dismissProgress();
			DoctorFindListByPageResp resp = (DoctorFindListByPageResp) msg.obj;

			totalCount = resp.getTotalCount();
			// page has already been advanced, so 2 means the first page was just loaded
			if (page == 2) {
				doctors.clear();
			}
			// Later pages are appended in arrival order, after the rows already shown.
			doctors.addAll(resp.getDatas());
			adapter.notifyDataSetChanged();
		} else {
			super.handleMessage(msg);
		}
	}
}
