/*
 * Title-and-content editor for a template: it fills two fields from the launching intent, lets the
 * user edit them, and returns both as an activity result. onCreate reads CAPTION, TITLE, CONTENT,
 * HIDE_CONTENT and FROM_ROW, and initViews applies them. Leaving goes through confirmExit, which
 * asks for confirmation only when modified is set. Saving goes through saveContent, which requires
 * a title and echoes FROM_ROW unchanged so the caller can tell whether this was an add (-1) or an
 * edit of a given row.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;

public class ActModelInputTitleContent extends BaseActivity
{
	private final String tag = "ActModelInputTitleContent";
	private String caption;
	private String title;
	private String content;
	/**
	 * When true the content field is only hidden. saveContent still reads it and returns its text,
	 * including any CONTENT extra placed there by initViews.
	 */
	private boolean hideContent;
	/**
	 * Package-private, so other classes in this package can set it; this class only reads it.
	 */
	boolean modified;
	private int fromRow;
	private EditText titleEdit;
	private EditText contentEdit;
	private TextWatcher textWatcher = new InputTitleWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_model_input_title_content);

		caption = getIntent().getStringExtra("CAPTION");
		title = getIntent().getStringExtra("TITLE");
		content = getIntent().getStringExtra("CONTENT");
		hideContent = getIntent().getBooleanExtra("HIDE_CONTENT", false);
		fromRow = getIntent().getIntExtra("FROM_ROW", -1);

		this.initViews();
	}

	private void initViews()
	{
		TextView tv = (TextView) this.findViewById(R.id.tv_action_bar_title);
		if (EmptyUtils.isEmpty(caption))
		{
			tv.setText("新增模板");
		}
		else
		{
			tv.setText(caption);
		}
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		titleEdit.setText(title);
		contentEdit.setText(content);
		titleEdit.addTextChangedListener(textWatcher);
		// One watcher instance listens to both fields, so an edit in either one reaches the same
		// listener.
		contentEdit.addTextChangedListener(textWatcher);
		if (hideContent)
		{
			contentEdit.setVisibility(View.GONE);
		}

	}

	public void doBack(View view)
	{
		confirmExit();
	}

	public void onBackPressed()
	{
		confirmExit();
	}

	private void confirmExit()
	{
		hideSoftKeyboard();
		// When nothing changed the activity finishes without a result, so the caller sees
		// RESULT_CANCELED with null data.
		if (modified)
		{
			AlertDialog.Builder builder = DialogUtils.createAlertDialog(ActModelInputTitleContent.this, true);
			builder.setMessage(ActModelInputTitleContent.this.getResources().getString(R.string.save_prompt2));
			builder.setPositiveButton("是", new InputTitleConfirmListener(ActModelInputTitleContent.this));
			builder.setNegativeButton("否", new InputTitleExitListener(ActModelInputTitleContent.this));
			AlertDialog ad = builder.create();
			ad.show();
		}
		else
		{
			finish();
		}
	}

	public void doClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_save:
			hideSoftKeyboard();
			saveContent();
			break;
		default:
			break;
		}
	}

	final void saveContent()
	{
		Editable edtTitle = titleEdit.getEditableText();
		Editable edtContent = contentEdit.getEditableText();
		String titleStr = edtTitle.toString();
		String contentStr = edtContent.toString();
		// Only the title is required; empty content is still returned. For example, title "A",
		// empty content and FROM_ROW -1 yield TITLE "A", CONTENT "" and FROM_ROW -1 with
		// RESULT_OK.
		if (EmptyUtils.isEmpty(titleStr))
		{
			showCenterToast("请输入标题");
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("TITLE", titleStr);
			intent.putExtra("CONTENT", contentStr);
			intent.putExtra("FROM_ROW", fromRow);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
