/*
 * Lets the user schedule a follow-up visit for the patient of the order passed in as the ORDER
 * extra, either "come straight to me" or "do these checks first, then come to me", plus a reminder
 * message. onCreate reads the order and binds the views, and touching the date field hands control
 * to ReviewTimeTouchListener. The two import buttons open a template picker under request code 20,
 * and onActivityResult merges the chosen text into the matching field. submit validates the
 * inputs, stores taskTime, subTaskContent, hasCheckItems and remindMsg in fields and posts them
 * from a background thread. handleMsg returns those same fields to the caller, so their values
 * always come from the last submit.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FollowupplantaskitemusedAddResp;
import com.eldaro.palmdoctor.beans.NameValueBean;
import com.eldaro.palmdoctor.beans.OrderBean;

import java.util.Calendar;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 复查复诊
 */
public class ActSendReviewTask extends BaseActivity{
	private final String tag = "ActSendReviewTask";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_review_task);
		// submit later reads the patient id and the counterpart account from this order.
		order = getIntent().getParcelableExtra("ORDER");
		
		initViews();
	}
	
	private OrderBean order;
	LabelEditText dateEdit;
	private RadioButton meRadio,checkRadio;
	private RelativeLayout reviewItemLayout;
	private EditText reviewItemEdit,doctorAdviceEdit;
	
	private void initViews(){
		((TextView)findViewById(R.id.tv_action_bar_title)).setText("复查复诊");
		dateEdit = (LabelEditText)findViewById(R.id.edit_date);
		meRadio = (RadioButton)findViewById(R.id.rb_me);
		checkRadio = (RadioButton)findViewById(R.id.rb_check);
		reviewItemLayout = (RelativeLayout)findViewById(R.id.rl_review_item);
		reviewItemEdit = (EditText)findViewById(R.id.et_review_item);
		doctorAdviceEdit = (EditText)findViewById(R.id.et_doctor_advice);
		
		dateEdit.getEditView().setOnTouchListener(new ReviewTimeTouchListener(this));
	}
	
	/**
	 * 显示日期控件
	 */
	final void showDatePicker() {
		// The picker opens on today's date, and the same Calendar instance goes to the date-set
		// listener.
		Calendar cal = Calendar.getInstance();
		DatePickerDialog startDatePickerDialog = DialogUtils.createDatePickerDialog(this, 
				false, new ReviewDateSetListener(this,cal),
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		startDatePickerDialog.show();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			submit();
			break;
		case R.id.rb_me:
			// The radio buttons only show or hide the review-item row; submit reads their checked
			// state again when it builds the content.
			reviewItemLayout.setVisibility(View.GONE);
			break;
		case R.id.rb_check:
			reviewItemLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_import_check_item:
			NameValueBean bean = new NameValueBean();
			bean.setName("检查检验");
			bean.setType("3");
			// The row number travels to the picker as FROM_ROW and comes back in its result, which
			// is how onActivityResult picks the target field.
			openTemplateSelect(1, bean);
			break;
		case R.id.btn_import_advice:
			NameValueBean bean2 = new NameValueBean();
			bean2.setName("医嘱");
			bean2.setType("1");
			openTemplateSelect(2, bean2);
			break;
		default:
			break;
		}
	}
	
	private void openTemplateSelect(int fromRow,NameValueBean bean){
		// jumpintent is an inherited Intent that gets reused, so each call overwrites the same
		// four extras; for the advice button CAPTION becomes "选择医嘱模板".
		jumpintent.setClass(ActSendReviewTask.this, ActModelMessageSelect.class);
		jumpintent.putExtra("SINGLE_SELECT", true);
		jumpintent.putExtra("NAMEVALUE_OBJECT", bean);
		jumpintent.putExtra("FROM_ROW", fromRow);
		jumpintent.putExtra("CAPTION", String.format("选择%s模板", bean.getName()));
		startActivityForResult(jumpintent, 20);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only request code 20 with non-null data is handled, and the result code is ignored; a
		// missing FROM_ROW defaults to -1, which updates neither field.
		if(arg0==20&&arg2!=null){
			String content = arg2.getStringExtra("CONTENT");
			int fromRow = arg2.getIntExtra("FROM_ROW", -1);
			if(fromRow==1){//检查检验
				// Check items accumulate as a comma list: an existing "A" plus the template "B\nC"
				// gives "A,B,C". The advice field is replaced instead of appended.
				content = content.replace("\n", ",");
				String str = reviewItemEdit.getText().toString();
				if(EmptyUtils.isEmpty(str))
					reviewItemEdit.setText(content);
				else
					reviewItemEdit.setText(str+","+content);
				
			}else if(fromRow==2){//医嘱
				doctorAdviceEdit.setText(content);
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	/**
	 * These are kept as fields so that handleMsg can return the submitted values after the request
	 * finishes.
	 */
	private String taskTime,remindMsg,subTaskContent,hasCheckItems;
	
	private void submit(){
		if(appContext.isNetworkConnected()){
			taskTime = dateEdit.getEditTxt();
			if(EmptyUtils.isEmpty(taskTime)){
				showCenterToast("请选择复诊时间");
				return;
			}else if(taskTime.equals("立即复诊")){
				taskTime = "";
			}
			
			subTaskContent = reviewItemEdit.getText().toString();
			// Empty check items are rejected only when the check radio is on; in every case where
			// meRadio is off, the content gets the check prefix.
			if(checkRadio.isChecked()&&EmptyUtils.isEmpty(subTaskContent)){
				showCenterToast("请填写复查项目或选择直接找我复诊");
				return;
			}
			
			if(meRadio.isChecked()){
				subTaskContent = "请直接找我复诊";
				hasCheckItems = "0";
			}else{
				subTaskContent = "请先检查，再找我复诊。复查项目："+subTaskContent;
				hasCheckItems = "1";
			}
			
			remindMsg = doctorAdviceEdit.getText().toString();
			
			showProgressDialog("操作中，请稍候...", false);
			// isHttping stays true until handleMsg gets the success message.
			isHttping=true;
			MultiValueMap<String, String> request = new LinkedMultiValueMap<String, String>();//请求参数
			request.add("hasCheckItems", hasCheckItems);
			request.add("patientId", String.valueOf(order.getPatientId()));
			// The reminder lead time is fixed at one day, and sourceId is always empty.
			request.add("preDays", String.valueOf(1));
			request.add("remindMsg", remindMsg);
			request.add("requestAccountId", String.valueOf(SharedPrefs.getLong("accountId")));
			request.add("responseAccountId", String.valueOf(ProjectUtils.getCounterpartAccount(order)));
			request.add("sourceId", "");
			request.add("subTaskContent", subTaskContent);
			request.add("subTaskTitle", "复查复诊");
			request.add("subTaskType", "VISIT");
			request.add("taskTime", taskTime);
			sendRequest(handler, request);
		}else{
			Toast.makeText(ActSendReviewTask.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void sendRequest(Handler handler,MultiValueMap<String, String> request){
		// Each submit starts a new plain thread, and the task is given the activity's handler so
		// the result can come back.
		new Thread(new FollowupAddTask(this, handler, request)).start();
	}
	
	
	/*=====================================异步请求及handler回调==============================================================*/
	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// On code 67 the activity shows the server message, returns TASK_ID and the four submitted
		// values with RESULT_OK, and closes; every other code goes to the base class.
		if(msg.what == 67){ //新增随访成功
			isHttping = false;	dimissProDialog();
			FollowupplantaskitemusedAddResp resp = (FollowupplantaskitemusedAddResp)msg.obj;
			showCenterToast(resp.getMsg());
			Intent data = new Intent();
			data.putExtra("TASK_ID", resp.getTaskId());
			data.putExtra("HAS_CHECK_ITEMS", hasCheckItems);
			data.putExtra("TASK_TIME", taskTime);
			data.putExtra("CONTENT", subTaskContent);
			data.putExtra("MESSAGE", remindMsg);
			setResult(Activity.RESULT_OK,data);
			this.finish();
		}else{
			super.handleMsg(msg);
		}
	}
}
