package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.adapter.NameValueAdapter;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.NameValueBean;

import java.util.ArrayList;

/**
 * 填写建议：每类建议一行，内容可从模板选择、手工填写、从系统库选择（检查检验）或清空。
 * Confirming returns the list as SUGGEST_LSIT.
 */
public class ActModelDoctorSuggest extends BaseActivity {
	private String caption;
	ArrayList<NameValueBean> suggestions;
	private NameValueAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_model_doctor_suggest);

		Intent data = getIntent();
		caption = data.getStringExtra("CAPTION");
		suggestions = data.getParcelableArrayListExtra("SUGGEST_LSIT");
		if (suggestions == null) {
			suggestions = new ArrayList<NameValueBean>();
		}

		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText(caption);

		ListView listView = (ListView) findViewById(R.id.lv_data);
		adapter = new NameValueAdapter(appContext, suggestions, R.layout.list_row_name_value);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SuggestItemClickListener(this));
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
			builder.setTitle("系统提示");
			builder.setMessage("是否保存填写的内容？");
			builder.setPositiveButton("保存", new SuggestConfirmDialogListener(this));
			builder.setNegativeButton("取消", new SuggestDismissDialogListener(this));
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * 从模板选择：the chosen template is added to the row's content.
	 */
	final void selectTemplate(int position, NameValueBean item) {
		jumpintent.setClass(this, ActModelMessageSelect.class);
		jumpintent.putExtra("CAPTION", "选择" + item.getName() + "模板");
		jumpintent.putExtra("NAMEVALUE_OBJECT", item);
		jumpintent.putExtra("SINGLE_SELECT", true);
		jumpintent.putExtra("FROM_ROW", position);
		startActivityForResult(jumpintent, 21);
	}

	/**
	 * 手工填写：the typed text replaces the row's content.
	 */
	final void inputContent(int position, NameValueBean item) {
		jumpintent.setClass(this, ActModelInputContent.class);
		jumpintent.putExtra("CAPTION", item.getName());
		jumpintent.putExtra("PLACE_HOLDER", "请输入" + item.getName());
		jumpintent.putExtra("CONTENT", item.getValue());
		jumpintent.putExtra("FROM_ROW", position);
		startActivityForResult(jumpintent, 22);
	}

	/**
	 * 从系统库选择：the chosen check items are added to the row's content.
	 */
	final void importFromLibrary(int position, NameValueBean item) {
		jumpintent.setClass(this, ActMultiLevelMessageSelect.class);
		jumpintent.putExtra("CAPTION", "选择" + item.getName());
		jumpintent.putExtra("FROM_ROW", position);
		startActivityForResult(jumpintent, 23);
	}

	final void clearValue(int position, NameValueBean item) {
		item.setValue("");
		adapter.notifyDataSetChanged();
	}

	final void saveSuggestions() {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("SUGGEST_LSIT", suggestions);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every screen returns CONTENT with the FROM_ROW it was given. A null data means nothing
		// was chosen.
		if (data != null) {
			String content = data.getStringExtra("CONTENT");
			int row = data.getIntExtra("FROM_ROW", -1);
			if (row >= 0 && row < suggestions.size()) {
				NameValueBean item = suggestions.get(row);
				switch (requestCode) {
				case 21:
				case 23:
					// 追加到已有内容之后，换行分隔
					if (EmptyUtils.isEmpty(item.getValue())) {
						item.setValue(content);
					} else {
						item.setValue(item.getValue() + "\n" + content);
					}
					break;
				case 22:
					item.setValue(content);
					break;
				default:
					break;
				}
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
