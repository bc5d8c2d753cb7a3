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

import com.cyrilix.adapter.StringSelectAdapter;
import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 模板子项目选择：模板内容每行一项，可多选、新增（系统库或手工）、长按删除。
 * Additions and deletions are saved to the server; the chosen lines go back as CONTENT.
 */
public class ActModelChildMsgSelect extends BaseActivity {
	private String caption;
	int fromRow;
	private ModelMessageBean modelMessage;

	Button commitButton;
	StringSelectAdapter adapter;
	List<String> items = new ArrayList<String>();
	List<String> selectedItems = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_model_child_msg_select);

		Intent data = getIntent();
		caption = data.getStringExtra("CAPTION");
		fromRow = data.getIntExtra("FROM_ROW", -1);
		modelMessage = data.getParcelableExtra("MODEL_MESSAGE");

		// 模板内容每行一个子项目
		if (!EmptyUtils.isEmpty(modelMessage.getRemindContent())) {
			for (String line : modelMessage.getRemindContent().split("\n")) {
				if (!EmptyUtils.isEmpty(line)) {
					items.add(line);
				}
			}
		}

		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText(caption);
		commitButton = (Button) findViewById(R.id.btn_commit);

		ListView listView = (ListView) findViewById(R.id.lv_data);
		adapter = new StringSelectAdapter(this, items, R.layout.list_row_simple_name_checkbox, selectedItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChildMsgToggleListener(this));
		listView.setOnItemLongClickListener(new ChildMsgLongClickListener(this));
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			List<MenuItem> menuList = new ArrayList<MenuItem>();
			menuList.add(new MenuItem("从系统库选择"));
			menuList.add(new MenuItem("手工填写"));
			TopRightMenu menu = new TopRightMenu(this, v, 110,
					(TopRightMenu.px2dp(this, v.getWidth()) - 110) / 2, 0, menuList, 0);
			menu.setOnItemClickListener(new ChildMsgMenuListener(this));
			break;
		case R.id.btn_commit:
			confirmSelection();
			break;
		default:
			break;
		}
	}

	private void confirmSelection() {
		if (selectedItems.size() == 0) {
			showCenterToast("您还没有选择项目");
		} else {
			// Chosen lines in list order, joined by newlines.
			StringBuilder sb = new StringBuilder();
			for (String item : items) {
				if (selectedItems.contains(item)) {
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append(item);
				}
			}
			Intent data = new Intent();
			data.putExtra("CONTENT", sb.toString());
			data.putExtra("FROM_ROW", fromRow);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	final void importFromLibrary() {
		jumpintent.setClass(this, ActMultiLevelMessageSelect.class);
		jumpintent.putExtra("CAPTION", caption);
		jumpintent.putExtra("FROM_ROW", 0);
		startActivityForResult(jumpintent, 23);
	}

	final void inputManually() {
		jumpintent.setClass(this, ActModelInputContent.class);
		jumpintent.putExtra("CAPTION", caption);
		jumpintent.putExtra("PLACE_HOLDER", "请输入项目内容");
		jumpintent.putExtra("CONTENT", "");
		jumpintent.putExtra("FROM_ROW", 0);
		startActivityForResult(jumpintent, 22);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 23 (system library) and 22 (typed) both return CONTENT, one item a line.
		if ((requestCode == 22 || requestCode == 23) && data != null) {
			String content = data.getStringExtra("CONTENT");
			if (!EmptyUtils.isEmpty(content)) {
				for (String line : content.split("\n")) {
					if (!EmptyUtils.isEmpty(line) && !items.contains(line)) {
						items.add(line);
					}
				}
				adapter.notifyDataSetChanged();
				submitContent();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存子项目到服务器
	 */
	final void submitContent() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			modelMessage.setRemindContent(joinItems());
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			params.add("id", modelMessage.getId());
			params.add("remindTitle", modelMessage.getRemindTitle());
			params.add("remindContent", modelMessage.getRemindContent());
			startRequest(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private String joinItems() {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(item);
		}
		return sb.toString();
	}

	private void startRequest(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new ChildMsgSubmitTask(this, handler, params)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 74) {
			isHttping = false;
			dimissProDialog();
			// 更新本地模板
			try {
				DatabaseHelper.getInstance(this).getModelMessageDao().update(modelMessage);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			super.handleMsg(msg);
		}
	}
}
