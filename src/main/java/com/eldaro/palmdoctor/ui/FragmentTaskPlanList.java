/*
 * Shows one patient's task plans of one type in a pull-to-refresh list, 20 rows per page, fetched
 * on background threads. loadTaskList builds the request map and starts a SendRequestRunnable. The
 * reply comes through the inherited handler to handleMessage, which replaces the list for the
 * first page and appends for later pages. When the response asks for it, handleMessage also pushes
 * four counters to ActTaskPlanListMain. The refresh, last-item and item-click listeners each
 * receive this fragment.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.TaskPlanAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FollowupplantaskitemusedFindAllTaskByPatientResp;
import com.eldaro.palmdoctor.beans.NursingrecordFindByTaskResp;
import com.eldaro.palmdoctor.beans.TaskPlanBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class FragmentTaskPlanList extends FragmentBase implements View.OnClickListener {
	private final String TAG = "FragmentTaskPlanList";

	private View rootView;
	FragmentActivity activity;
	private TaskPlanAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Next page to request; loadTaskList sends the current value and then advances it, so it stays
	 * one ahead of the awaited page.
	 */
	private int page = 1;
	String type;
	private long patientId;
	int totalCount;
	List<TaskPlanBean> taskList = new ArrayList<TaskPlanBean>();
	/**
	 * Sent as fetchCount: it is 1 for the first request and after reload, and set to 0 once a list
	 * response arrives.
	 */
	private int fetchCount = 1;
	/**
	 * Lives as long as the fragment instance, so a rebuilt view reuses taskList instead of
	 * fetching page 1 again.
	 */
	private boolean initialLoaded = false;
	String taskId;

	/**
	 * Passes type and patientId through the arguments Bundle, which the framework keeps when it
	 * recreates the fragment; onCreateView reads them back.
	 */
	public static FragmentTaskPlanList newInstance(String type, long patientId) {
		FragmentTaskPlanList fragment = new FragmentTaskPlanList();

		Bundle args = new Bundle();
		args.putString("TYPE", type);
		args.putLong("PATIENT_ID", patientId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_task_plan_list, container, false);

		Bundle args = getArguments();
		type = args.getString("TYPE");
		patientId = args.getLong("PATIENT_ID");

		return rootView;
	}

	/**
	 * initViews runs before the first load so that the adapter exists when the response arrives.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();

		initViews();

		if (!initialLoaded) {
			initialLoaded = true;
			loadTaskList();
		}
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_data);
		adapter = new TaskPlanAdapter(activity, taskList, R.layout.list_row_task_plan, type);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new TaskPlanRefreshListener(this));
		listView.setOnLastItemVisibleListener(new TaskPlanLastItemListener(this));
		listView.getRefreshableView().setOnItemClickListener(new TaskPlanItemClickListener(this));
	}

	/**
	 * Resets to page 1 and asks for counts again. loadTaskList then leaves page at 2, so the
	 * response clears taskList before adding rows.
	 */
	protected void reload() {
		page = 1;
		fetchCount = 1;
		loadTaskList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * When offline, only a toast is shown. Otherwise the inherited loading flag is set, and
	 * handleMessage clears it for codes 68, 69 and 82.
	 */
	final void loadTaskList() {
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			map.add("fetchCount", String.valueOf(fetchCount));
			// Post-increment: the first call sends page 1 and leaves 2, and the next call sends 2
			// and leaves 3.
			map.add("page", String.valueOf(page++));
			map.add("patientId", String.valueOf(patientId));
			map.add("rows", String.valueOf(20));
			map.add("type", type);
			sendRequest(handler, map);
		} else {
			Toast.makeText(activity, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each request gets its own new thread, which runs SendRequestRunnable with this fragment, the
	 * handler and the map.
	 */
	private void sendRequest(final Handler handler, final MultiValueMap<String, String> request) {
		new Thread(new SendRequestRunnable(this, handler, request)).start();
	}

	/**
	 * Uses the same offline check and loading flag as loadTaskList, but the map holds only taskId
	 * and goes to SendTaskRequestRunnable.
	 */
	final void loadTaskById(String taskId) {
		if (appContext.isNetworkConnected()) {
			showProgress("操作中，请稍候...", false);
			loading = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("taskId", taskId);
			sendTaskRequest(handler, map);
		} else {
			Toast.makeText(activity, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void sendTaskRequest(final Handler handler, final MultiValueMap<String, String> request) {
		new Thread(new SendTaskRequestRunnable(this, handler, request)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		if (msg.what == 68) {
			loading = false;
			dismissProgress();
			FollowupplantaskitemusedFindAllTaskByPatientResp response = (FollowupplantaskitemusedFindAllTaskByPatientResp) msg.obj;

			// Only the first response after a load or reload carries fetchCount 1; later pages
			// send 0.
			fetchCount = 0;
			totalCount = response.getTotalCount();
			// page has already been advanced, so 2 means the first page was just loaded
			if (page == 2) {
				taskList.clear();
			}
			taskList.addAll(response.getDatas());
			adapter.notifyDataSetChanged();

			// The counters reach the host only when it is an ActTaskPlanListMain; any other host
			// is skipped.
			if (response.getFetchCount() == 1) {
				FragmentActivity parent = getActivity();
				if (parent instanceof ActTaskPlanListMain) {
					((ActTaskPlanListMain) parent).updateCounts(response.getWaitingHandleNum(), response.getFinishedNum(), response.getFutureNum(), response.getFollowupPlanNum());
				}
			}
		} else if (msg.what == 69) {
			loading = false;
			dismissProgress();
			SimpleResp response = (SimpleResp) msg.obj;

			// A success response triggers a full reload from page 1.
			reload();
		} else if (msg.what == 82) {
			loading = false;
			dismissProgress();
			NursingrecordFindByTaskResp response = (NursingrecordFindByTaskResp) msg.obj;
			// don't do anything
		} else {
			super.handleMessage(msg);
		}
	}

	/**
	 * Opens ActPatientRecord through the inherited intent with record type 6, the patient id and
	 * the taskId field, which is null until assigned.
	 */
	public void openPatientRecord() {
		intent.setClass(activity, ActPatientRecord.class);
		intent.putExtra("recordTypeName", "检查");
		intent.putExtra("recordType", "6");
		intent.putExtra("patientId", patientId);
		intent.putExtra("taskId", taskId);
		startActivity(intent);
	}
}
