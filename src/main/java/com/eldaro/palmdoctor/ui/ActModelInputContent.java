/*
 * Single-field editor for one template item: it shows text passed in by the launching intent, lets
 * the user edit it, and returns the edited text to the caller as an activity result. onCreate
 * reads the CAPTION, PLACE_HOLDER, CONTENT and FROM_ROW extras, and initViews applies them to the
 * views. The toolbar back action and the back key both go through confirmExit. The save button
 * goes through saveContent. The modified flag decides whether leaving asks for confirmation, and
 * FROM_ROW is returned unchanged so the caller can match the result to its row.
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

public class ActModelInputContent extends BaseActivity
{
	private final String tag = "ActModelInputContent";
	private String caption;
	private String content;
	private String placeHolder;
	/**
	 * Package-private, so other classes in this package can set it; within this class it is only
	 * read, by confirmExit.
	 */
	boolean modified;
	private int fromRow;
	private EditText contentEdit;
	private TextWatcher textWatcher = new InputContentWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, because Android requires window features to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_model_input_content);

		caption = getIntent().getStringExtra("CAPTION");
		placeHolder = getIntent().getStringExtra("PLACE_HOLDER");
		content = getIntent().getStringExtra("CONTENT");
		// Defaults to -1 when the extra is absent; the value is only stored here and echoed back
		// by saveContent.
		fromRow = getIntent().getIntExtra("FROM_ROW", -1);

		this.initViews();
	}

	private void initViews()
	{
		TextView tv = (TextView) this.findViewById(R.id.tv_action_bar_title);
		if (EmptyUtils.isEmpty(caption))
		{
			tv.setText("新增模板项");
		}
		else
		{
			tv.setText(caption);
		}
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.setText(content);
		contentEdit.setHint(placeHolder);
		contentEdit.addTextChangedListener(textWatcher);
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
		// With no change the activity finishes without setResult, so the caller receives
		// RESULT_CANCELED and a null data intent.
		if (modified)
		{
			AlertDialog.Builder builder = DialogUtils.createAlertDialog(ActModelInputContent.this, true);
			builder.setMessage(ActModelInputContent.this.getResources().getString(R.string.save_prompt2));
			builder.setPositiveButton("是", new InputContentConfirmListener(ActModelInputContent.this));
			builder.setNegativeButton("否", new InputContentExitListener(ActModelInputContent.this));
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

	/**
	 * Package-private and final, so classes in this package can invoke it directly.
	 */
	final void saveContent()
	{
		Editable edtContent = contentEdit.getEditableText();
		String contentStr = edtContent.toString();
		// Empty input keeps the screen open with a toast. For example, opened with FROM_ROW 3 and
		// saved as "abc", the caller gets CONTENT "abc" and FROM_ROW 3 with RESULT_OK.
		if (EmptyUtils.isEmpty(contentStr))
		{
			showCenterToast("请输入内容");
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("CONTENT", contentStr);
			intent.putExtra("FROM_ROW", fromRow);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
