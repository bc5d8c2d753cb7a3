/*
 * Shows a paged, pull-to-refresh list of questionnaires matching the search text passed in as
 * CONTENT, and lets the user open one in WebViewActivity. onCreate reads the text, builds the list
 * and fetches page 1 on a background thread. handleMsg then fills the shared questionnaires list
 * from the response. Paging works as in ActQuestionnaireList: page is advanced when the request is
 * sent, so a response that arrives while page == 2 replaces the rows, and later responses append
 * to them.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.QuestionnaireAdapter;
import com.cyrilix.app.ApiClient;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindListByPageResp;
import com.eldaro.palmdoctor.beans.QuestionnaireBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActQuestionnareSearch extends BaseActivity {

	private PullToRefreshListView listView;// PullToRefresh View
	QuestionnaireAdapter adapter;
	private final String tag = "ActQuestionnareSearch";
	/**
	 * Read once from SharedPrefs when the activity object is created; ActRegister writes this key
	 * after a successful registration.
	 */
	private long accountId = SharedPrefs.getLong("accountId");
	private int page = 1;
	/**
	 * Search text from the CONTENT extra, sent unchanged with every page request, including
	 * refreshes.
	 */
	private String searchContent;
	int totalCount;
	/**
	 * Shared with the adapter and changed only in place, followed by notifyDataSetChanged.
	 */
	List<QuestionnaireBean> questionnaires = new ArrayList<QuestionnaireBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_questionnare_search);
		Intent intent = getIntent();
		searchContent = intent.getStringExtra("CONTENT");
		initViews();
		loadQuestionnaires();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("搜索结果");
		listView = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new QuestionnaireAdapter(this, questionnaires,
				R.layout.list_row_questionnaire);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new QuestionnaireSearchRefreshListener(this));
		listView.setOnLastItemVisibleListener(new QuestionnaireSearchLoadMoreListener(this));
		listView.getRefreshableView().setOnItemClickListener(
				new QuestionnaireSearchItemClickListener(this));
	}

	// 刷新数据
	protected void reload() {
		// Going back to 1 makes the next response count as a new first page, so the old rows are
		// cleared.
		page = 1;
		loadQuestionnaires();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail:
			// The detail button's tag must hold its row position as an Integer.
			int position = (Integer) v.getTag();
			QuestionnaireBean questionnaire = questionnaires.get(position);
			openQuestionnaire(questionnaire);
			break;
		}
	}
	
	/** 打开问卷 **/
	private void openQuestionnaire(QuestionnaireBean questionnaire) {
		jumpintent.setClass(this, WebViewActivity.class);
		jumpintent.putExtra("CAPTION",
				questionnaire.getQuestionnaireName());
		jumpintent.putExtra(
				"WAP_URL",
				String.format("%s%s?questionnaireId=%s&rand=%d",
						ApiClient.serverUrl("https://app.example"), ApiClient.readQuestionnairePath,
						questionnaire.getId(), ProjectUtils.generateMsgId()));
		startActivity(jumpintent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 78) {
			// 处理问卷列表数据
			isHttping = false;
			dimissProDialog();

			FindListByPageResp resp = (FindListByPageResp) msg.obj;
			totalCount = resp.getTotalCount();
			// page == 2 marks the reply to the first page, because loadQuestionnaires increments
			// page after sending it.
			if (page == 2) {
				questionnaires.clear();
			}
			questionnaires.addAll(resp.getDatas());
			adapter.notifyDataSetChanged();
			// The no-results toast is shown only when the first page is empty.
			if (page == 2 && questionnaires.size() == 0) {
				super.showCenterToast("暂无符合条件的问卷");
			}
		} else {
			super.handleMsg(msg);
		}
	}

	final void loadQuestionnaires() {
		if (appContext.isNetworkConnected()) {
			super.showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> data = new LinkedMultiValueMap<String, String>();
			data.add("searchContent", searchContent);
			// Sends the current page, then advances it; each page holds 20 rows.
			data.add("page", String.valueOf(page++));
			data.add("rows", String.valueOf(20));
			runSearchRequest(handler, data);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runSearchRequest(Handler handler,
			MultiValueMap<String, String> data) {
		// The search runs on a new Thread, and its result reaches handleMsg through the handler
		// passed in.
		new Thread(new QuestionnaireSearchTask(this, handler, data)).start();
	}
}
