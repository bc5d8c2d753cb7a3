/*
 * Shows a pull-to-refresh list of operations for the account stored in shared preferences. On
 * creation it binds an adapter to one shared operations list and starts a background request if
 * the network is up. The request thread posts its result to a Handler, and handleMsg replaces the
 * list contents and redraws. refresh reruns the same load.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.OperationAdapter;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetUnexecutedOffsiteOperationResp;
import com.eldaro.palmdoctor.beans.OperationBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActOperationList extends BaseActivity {

	PullToRefreshListView listView;

	private final String TAG = "ActOperationList";
	private OperationAdapter adapter;
	/**
	 * The adapter holds this same list instance, so it is changed in place rather than reassigned.
	 */
	List<OperationBean> operations = new ArrayList<OperationBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_operation_list);
		initViews();
		loadOperations();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_action_bar_title)).setText("手术排班表");
		listView = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new OperationAdapter(this, operations,
				R.layout.list_row_operation);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OperationRefreshListener(this));
		listView.getRefreshableView().setOnItemClickListener(
				new OperationItemClickListener(this));
	}

	protected void refresh() {
		loadOperations();
	}

	public void doClick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}

	private void loadOperations() {
		// With no network the load ends after the toast, before any progress dialog or busy flag
		// is set.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		showProgressDialog("操作中，请稍候...", false);
		// The busy flag stays set until message 108 arrives in handleMsg.
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
		requestOperations(handler, params);
	}

	private void requestOperations(Handler handler,
			MultiValueMap<String, String> params) {
		// The request runs off the UI thread; its result reaches handleMsg through the handler.
		new Thread(new OperationListRequest(this, handler, params)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		switch (msg.what) {
		case 108:
			isHttping = false;
			dimissProDialog();
			GetUnexecutedOffsiteOperationResp result = (GetUnexecutedOffsiteOperationResp) msg.obj;
			// Clearing and refilling keeps the adapter's list reference valid;
			// notifyDataSetChanged then redraws the rows.
			operations.clear();
			operations.addAll(result.getDatas());
			adapter.notifyDataSetChanged();
			break;
		default:
			super.handleMsg(msg);
			break;
		}
	}

}
