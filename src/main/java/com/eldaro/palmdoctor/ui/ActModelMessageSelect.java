/*
 * Lists locally stored template messages of one type and lets the user add, update or delete them
 * through background requests. onCreate reads the NAMEVALUE_OBJECT extra, builds the list, loads
 * messages with ProjectUtils.queryModelMessages and registers a broadcast receiver. When a request
 * reports back, handleMsg calls ProjectUtils.syncModelMessages. A MSG_MODEL_MSG_CHANGED broadcast
 * triggers reloadMessages. The field position carries the row being edited from onActivityResult
 * to updateRemind. A result arriving for request code 20 is passed straight back to this
 * activity's own caller.
 */
package com.eldaro.palmdoctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.adapter.ModelMessageAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.NameValueBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActModelMessageSelect extends BaseActivity
{
	private final String tag = "ActModelMessageSelect";
	int fromRow;
	/**
	 * Must be present in the launching intent, because reloadMessages, doClick, shouldHideContent
	 * and addRemind call its getters without a null check.
	 */
	NameValueBean nameValue;
	private String caption;
	private ListView listView;
	LinearLayout emptyView;
	ModelMessageAdapter adapter;
	/**
	 * Never reassigned. reloadMessages clears and refills this same object, which initViews also
	 * hands to the adapter.
	 */
	ArrayList<ModelMessageBean> messages = new ArrayList<ModelMessageBean>();
	private ReceiveMsgBroadCastReceiver receiver;
	boolean singleSelect;
	/**
	 * Row index of the message being updated. onActivityResult sets it just before updateRemind
	 * reads it.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_model_message_select);

		caption = getIntent().getStringExtra("CAPTION");
		fromRow = getIntent().getIntExtra("FROM_ROW", -1);
		nameValue = getIntent().getParcelableExtra("NAMEVALUE_OBJECT");
		singleSelect = getIntent().getBooleanExtra("SINGLE_SELECT", false);

		// initViews must run before reloadMessages, because reloadMessages uses emptyView and
		// adapter.
		this.initViews();
		reloadMessages();
		registerMsgReceiver();
	}

	private void reloadMessages()
	{
		// Clearing first makes a reload replace the rows instead of appending them. An empty query
		// result makes emptyView visible.
		messages.clear();
		List<ModelMessageBean> srcList = ProjectUtils.queryModelMessages(appContext, nameValue.getType());
		messages.addAll(srcList);
		emptyView.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void initViews()
	{
		TextView tv = (TextView) findViewById(R.id.tv_action_bar_title);
		if (EmptyUtils.isEmpty(caption))
		{
			tv.setText("选择模板");
		}
		else
		{
			tv.setText(caption);
		}
		emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
		listView = (ListView) findViewById(R.id.lv_data);
		adapter = new ModelMessageAdapter(this, messages, R.layout.list_row_simple_name_checkbox, singleSelect);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageSelectItemClickListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
	}

	/**
	 * The use count is raised on the bean before the database update. If update throws
	 * SQLException, the trace is printed and the in-memory count stays raised.
	 */
	public void incrementUseTimes(ModelMessageBean remindBean)
	{
		remindBean.setUseTimes(remindBean.getUseTimes() + 1);
		try
		{
			DatabaseHelper.getInstance(this).getModelMessageDao().update(remindBean);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// Only this action triggers a reload; any other action is ignored.
			if ("MSG_MODEL_MSG_CHANGED".equals(action))
			{
				reloadMessages();
			}
		}
	}

	private void registerMsgReceiver()
	{
		receiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSG_MODEL_MSG_CHANGED");
		registerReceiver(receiver, filter);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters the receiver that onCreate registered, so it is not left attached after the
		// activity is destroyed.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	public void doClick(View view)
	{
		switch (view.getId())
		{
		// Both add buttons open the title/content editor in add mode. FROM_ROW -1 marks a new
		// entry when the result returns under request code 19.
		case R.id.btn_add_model_now:
		case R.id.btn_add_model:
			jumpintent.setClass(this, ActModelInputTitleContent.class);
			jumpintent.putExtra("FROM_ROW", -1);
			jumpintent.putExtra("CAPTION", String.format("新增%s模板", nameValue.getName()));
			jumpintent.putExtra("HIDE_CONTENT", shouldHideContent());
			startActivityForResult(jumpintent, 19);
			break;
		default:
			break;
		}
	}

	private boolean shouldHideContent()
	{
		// Types "3" and "5" hide the content field in the editor, and addRemind sends typeId -1
		// for them.
		return "3".equals(nameValue.getType()) || "5".equals(nameValue.getType());
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 19)
		{
			// The editor sets a result only on save, so backing out returns null data and nothing
			// happens. resultCode is not examined.
			if (data != null)
			{
				String title = data.getStringExtra("TITLE");
				String content = data.getStringExtra("CONTENT");
				// The editor echoes FROM_ROW back. A value of -1 goes to addRemind; any other
				// value is used as an index into messages, so 2 updates messages.get(2).
				int row = data.getIntExtra("FROM_ROW", -1);
				if (row == -1)//add remind
				{
					addRemind(title, content);
				}
				else//update remind
				{
					position = row;
					updateRemind(title, content);
				}
			}
		}
		else if (requestCode == 20)
		{
			if (data != null)
			{
				// Any non-null data from request 20 is forwarded unchanged with RESULT_OK, and
				// this screen closes.
				setResult(RESULT_OK, data);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addRemind(String title, String content)
	{
		if (appContext.isNetworkConnected())
		{
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> body = new LinkedMultiValueMap<String, String>();
			// accountId is read from SharedPrefs as a long and sent as its decimal string.
			body.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			body.add("remindContent", content);
			body.add("remindTitle", title);
			body.add("remindType", nameValue.getType());
			if (shouldHideContent())
			{
				body.add("typeId", "-1");
			}
			// The request runs on a new thread and reports back through handler.
			runAddRequest(handler, body);
		}
		else
		{
			Toast.makeText(ActModelMessageSelect.this, this.getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runAddRequest(Handler handler, MultiValueMap<String, String> body)
	{
		Thread thread = new Thread(new MessageFetchTask(this, handler, body));
		thread.start();
	}

	void deleteMessage(String messageId)
	{
		if (appContext.isNetworkConnected())
		{
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> body = new LinkedMultiValueMap<String, String>();
			body.add("id", messageId);
			runDeleteRequest(handler, body);
		}
		else
		{
			Toast.makeText(ActModelMessageSelect.this, this.getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runDeleteRequest(Handler handler, MultiValueMap<String, String> body)
	{
		Thread thread = new Thread(new MessageSaveTask(this, handler, body));
		thread.start();
	}

	private void updateRemind(String title, String content)
	{
		if (appContext.isNetworkConnected())
		{
			// Reads the row chosen in onActivityResult. An index outside messages throws
			// IndexOutOfBoundsException before any request is made.
			ModelMessageBean remind = messages.get(position);
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> body = new LinkedMultiValueMap<String, String>();
			body.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			body.add("id", remind.getId());
			body.add("remindContent", content);
			body.add("remindTitle", title);
			runUpdateRequest(handler, body);
		}
		else
		{
			Toast.makeText(ActModelMessageSelect.this, this.getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void runUpdateRequest(Handler handler, MultiValueMap<String, String> body)
	{
		Thread thread = new Thread(new ModelMessageSelectRequest(this, handler, body));
		thread.start();
	}

	public void handleMsg(Message msg)
	{
		// Codes 70, 71 and 74 are handled alike: each clears isHttping, closes the progress dialog
		// and resyncs the templates. Any other code goes to the superclass.
		if (msg.what == 70)
		{
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			ProjectUtils.syncModelMessages(appContext);
		}
		else if (msg.what == 71)
		{
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			ProjectUtils.syncModelMessages(appContext);
		}
		else if (msg.what == 74)
		{
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			ProjectUtils.syncModelMessages(appContext);
		}
		else
		{
			super.handleMsg(msg);
		}
	}
}
