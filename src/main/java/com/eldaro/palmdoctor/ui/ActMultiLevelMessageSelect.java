/*
 * Lets the user walk down a tree of items fetched one level at a time and return the chosen leaf
 * names to the caller. Each level is requested by parent id on a background thread. handleMsg, on
 * what code 75, saves the shown level onto history and refills items in place so the shared
 * adapter redraws. doBack pops history to go up one level and finishes only at the top.
 * confirmSelection joins the selected names and returns them with the FROM_ROW index the caller
 * passed in.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.adapter.CheckItemAdapter;
import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.CheckItemBean;
import com.eldaro.palmdoctor.beans.HealthcheckupcategoryFindListAllResp;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActMultiLevelMessageSelect extends BaseActivity {
	private final String TAG = ActMultiLevelMessageSelect.class.getSimpleName();
	private String caption;
	/**
	 * Defaults to -1 when the extra is missing, and confirmSelection returns a result only when it
	 * is 0 or more.
	 */
	private int fromRow;
	/**
	 * Parent id sent for the top level. Replies whose arg1 equals it are not pushed onto history,
	 * so the first level has nothing to go back to.
	 */
	private final int rootId = -3;

	/**
	 * True when the shown level holds leaf items, and it decides whether the adapter draws
	 * checkboxes.
	 */
	private boolean isLeaf = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_multi_level_message_select);

		Intent data = getIntent();
		caption = data.getStringExtra("CAPTION");
		fromRow = data.getIntExtra("FROM_ROW", -1);

		initViews();
		loadChildren(rootId);
	}

	Button commitButton;
	private ListView listView;
	CheckItemAdapter adapter;

	/**
	 * This is the list the adapter was built on, so it is cleared and refilled rather than
	 * replaced. Both lists are package-visible, and the item click listener is handed this
	 * activity.
	 */
	ArrayList<CheckItemBean> items = new ArrayList<CheckItemBean>();
	ArrayList<CheckItemBean> selectedItems = new ArrayList<CheckItemBean>();
	/**
	 * Stack of earlier levels, one copy for each level descended. Its last entry is the level
	 * shown before the current one.
	 */
	private ArrayList<ArrayList<CheckItemBean>> history = new ArrayList<ArrayList<CheckItemBean>>();

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		if (EmptyUtils.isEmpty(caption)) {
			title.setText("选择模板项");
		} else {
			title.setText(caption);
		}
		commitButton = (Button) findViewById(R.id.btn_commit);

		listView = (ListView) findViewById(R.id.lv_data);
		adapter = new CheckItemAdapter(this, items,
				R.layout.list_row_simple_name_checkbox, isLeaf);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MultiLevelItemClickListener(this));
	}

	@Override
	public void doBack(View v) {
		if (history.size() == 0) {
			this.finish();
		} else {
			items.clear();
			// Restores the most recent snapshot. For example, after descending from the root to A
			// and then to B, the stack holds root and A, and going back shows A.
			items.addAll(history.remove(history.size() - 1));
			if (items.size() > 0) {
				// A getIsLeaf value of 0 marks a branch level and hides checkboxes, and any other
				// value shows them. An empty level keeps the previous flag.
				isLeaf = (items.get(0).getIsLeaf() == 0) ? false : true;
				adapter.setShowChecks(isLeaf);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key walks up levels the same way the toolbar back does.
		doBack(null);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			confirmSelection();
			break;

		default:
			break;
		}
	}

	private void confirmSelection() {
		if (selectedItems.size() == 0) {
			showCenterToast("您还没有选择模板项");
		} else {
			if (fromRow >= 0) {
				// Names are joined with a newline between them, so two selected names give two
				// lines of CONTENT.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectedItems.size(); i++) {
					if (i > 0) {
						sb.append("\n");
					}
					sb.append(selectedItems.get(i).getName());
				}
				Intent data = new Intent();
				data.putExtra("CONTENT", sb.toString());
				data.putExtra("FROM_ROW", fromRow);
				setResult(android.app.Activity.RESULT_OK, data);
				this.finish();
			}
		}
	}

	/**
	 * Package-visible, so objects handed this activity, such as the item click listener, can
	 * request a child level.
	 */
	final void loadChildren(int parentId) {
		if (appContext.isNetworkConnected()) {
			this.showProgressDialog("操作中，请稍候...", false);
			this.isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("parentId", String.valueOf(parentId));
			startRequest(this.handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void startRequest(Handler handler,
			MultiValueMap<String, String> params) {
		Thread httpThread = new Thread(new MultiLevelListRequest(this, handler,
				params));
		httpThread.start();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 75) {
			isHttping = false;
			dimissProDialog();

			HealthcheckupcategoryFindListAllResp resp = (HealthcheckupcategoryFindListAllResp) msg.obj;

			// keep the current level so doBack can return to it
			if (msg.arg1 != rootId) {
				ArrayList<CheckItemBean> backup = new ArrayList<CheckItemBean>();
				backup.addAll(items);
				history.add(backup);
			}

			items.clear();
			items.addAll(resp.getDatas());
			if (items.size() > 0) {
				isLeaf = (items.get(0).getIsLeaf() == 0) ? false : true;
				adapter.setShowChecks(isLeaf);
			}
			adapter.notifyDataSetChanged();
		} else {
			super.handleMsg(msg);
		}
	}
}
