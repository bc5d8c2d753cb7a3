/*
 * Lets the logged-in account view and change a date range with an on/off flag that stops service.
 * onCreate binds the views and then loads the saved setting on a background thread; handleMsg code
 * 50 copies it into the date fields and radios. submit validates the two dates and posts
 * accountId, the dates and isEffective on another thread, and code 27 confirms with a toast. Both
 * requests share the progress dialog and the isHttping flag.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.LabelEditDate;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindDoctorSuspendServiceTimeResp;
import com.eldaro.palmdoctor.beans.StopWorkingSettingBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 停诊日期设置
 */
public class ActStopWorkDateSetting extends BaseActivity{
	private final String tag = "ActStopWorkDateSetting";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_stop_work_date_setting);
		
		initViews();
		
		// This runs after initViews because handleMsg writes the loaded values into those views.
		loadSetting();//加载设置信息
	}
	/**
	 * 初始化视图
	 */
	private void initViews(){
		((TextView)findViewById(R.id.tv_action_bar_title)).setText("休诊日期设置");
		enabledRadio = (RadioButton)findViewById(R.id.rb_enabled);
		disabledRadio = (RadioButton)findViewById(R.id.rb_disabled);
		startDateEdit = (LabelEditDate)findViewById(R.id.edit_start_date);
		endDateEdit = (LabelEditDate)findViewById(R.id.edit_end_date);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			submit();
			break;
		default:
			break;
		}
	}
	
	private RadioButton enabledRadio,disabledRadio;
	private LabelEditDate startDateEdit,endDateEdit;
	/**
	 * 提交
	 */
	private void submit(){
		if(appContext.isNetworkConnected()){
			// isEffective is true only when the enabled radio is checked, and it is sent as "true"
			// or "false".
			boolean isEffective = enabledRadio.isChecked();
			String startDate = startDateEdit.getEditText();
			String endDate = endDateEdit.getEditText();
			
			if(EmptyUtils.isEmpty(startDate)){
				showCenterToast("请输入开始日期");
			}else if(EmptyUtils.isEmpty(endDate)){
				showCenterToast("请输入结束日期");
			}else if(startDate.compareTo(endDate)>0){
				showCenterToast("开始日期不能大于结束日期");
			}else{
				showProgressDialog("操作中，请稍候...", false);
				isHttping=true;
				MultiValueMap<String, String> request = new LinkedMultiValueMap<String, String>();//请求参数
				request.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
				request.add("endDate", endDate);
				request.add("isEffective", String.valueOf(isEffective));
				request.add("startDate", startDate);

				sendRequest(handler, request);
			}
		}else{
			Toast.makeText(ActStopWorkDateSetting.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void sendRequest(Handler handler,MultiValueMap<String, String> request){
		// Each save runs on its own new thread with the activity's handler.
		new Thread(new StopWorkSettingTask(this, handler, request)).start();
	}
	
	
	/*=====================================异步请求及handler回调==============================================================*/
	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// After a save the fixed text "设置成功" is shown and the screen stays open.
		if(msg.what == 27){ //设置停诊休息时间
			isHttping = false;	dimissProDialog();
			SimpleResp resp = (SimpleResp)msg.obj;
			showCenterToast("设置成功");
		}else if(msg.what == 50){ //获取设置信息
			isHttping = false;	dimissProDialog();
			FindDoctorSuspendServiceTimeResp resp = (FindDoctorSuspendServiceTimeResp)msg.obj;
			StopWorkingSettingBean result = resp.getObj();
			// With no saved setting, the dates stay empty and the radios keep their layout
			// defaults.
			if(result != null){
				startDateEdit.setEditTxt(result.getStartDate());
				endDateEdit.setEditTxt(result.getEndDate());
				if(result.getIsEffective()){
					enabledRadio.setChecked(true);
				}else{
					disabledRadio.setChecked(true);
				}
			}
		}else{
			super.handleMsg(msg);
		}
	}
	/*====================加载设置信息============================*/
	private void loadSetting(){
		// Without a network the load is skipped, so the form starts blank.
		if(appContext.isNetworkConnected()){//判断网络
			showProgressDialog("操作中，请稍候...", false);
			isHttping=true;
			MultiValueMap<String, String> request = new LinkedMultiValueMap<String, String>();//请求参数
			// Only the account id stored in SharedPrefs is needed to look up the setting.
			request.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			sendLoadRequest(handler, request);
		}else{
			Toast.makeText(ActStopWorkDateSetting.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void sendLoadRequest(Handler handler,MultiValueMap<String, String> request){
		new Thread(new SuspendServiceTimeTask(this, handler, request)).start();
	}
}
