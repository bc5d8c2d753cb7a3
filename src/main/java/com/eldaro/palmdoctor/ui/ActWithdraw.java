/*
 * Shows the balance passed in by the caller, lets the user pick a bank card, and submits a
 * withdrawal of that balance on a background thread. onCreate reads the card and balance extras,
 * and initViews fills the screen. doClick either opens the card list for a result or calls
 * submitWithdraw. handleMsg closes the screen with the server message once a reply with what 127
 * arrives, and isHttping plus the progress dialog from BaseActivity mark a request in flight.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BankBean;
import com.eldaro.palmdoctor.beans.ModelMessageBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActWithdraw extends BaseActivity {
	private final String pageTag=ActWithdraw.class.getSimpleName();
	private String balance;
	private String balanceText;
	/**
	 * Null until a card arrives through the BANK_CARD extra or the card list; submitWithdraw
	 * refuses to send while it is null.
	 */
	private BankBean selectedBank;
	
	private RelativeLayout rlBank;
	private TextView balanceView;
	private TextView bankNameView;
	private TextView bankCardView;
	private EditText remindEdit;
	 @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		 switch (requestCode) {
		// Request code 31 pairs with the startActivityForResult call in doClick; a null data
		// intent keeps whatever card was already selected.
		case 31:
			 if(data!=null){
				 selectedBank=data.getParcelableExtra("OBJECT");
				 bankNameView.setText(selectedBank.getOpeningBank());
				 bankCardView.setText(selectedBank.getBankCardNo());
			 }
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which is why it comes ahead of both super.onCreate and
		// the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_withdraw);
		
		selectedBank=(BankBean) getIntent().getParcelableExtra("BANK_CARD");
		balance=getIntent().getStringExtra("BALANCE");
		initViews();
	}
	private void initViews(){
		TextView tvTitle=(TextView) findViewById(R.id.tv_action_bar_title);
		rlBank=(RelativeLayout) findViewById(R.id.rl_bank);
		balanceView=(TextView) findViewById(R.id.tv_balance);
		bankNameView=(TextView) findViewById(R.id.tv_bank);
		bankCardView=(TextView) findViewById(R.id.tv_bank_card);
		remindEdit=(EditText)findViewById(R.id.et_help);
		tvTitle.setText("提现");
		// The balance is wrapped in an HTML font tag and rendered through ProjectUtils.toHtml, so
		// only the amount is coloured.
		balanceText=String.format("可用余额：<font color='#FFA500'>%s</font>元", balance);
		balanceView.setText(ProjectUtils.toHtml(balanceText));
		ModelMessageBean modelMessage=ProjectUtils.queryModelMessage(appContext, "10", "0");
		if(modelMessage!=null){
			remindEdit.setText(modelMessage.getRemindContent());
		}
		if(selectedBank!=null){
			 bankNameView.setText(selectedBank.getOpeningBank());
			 bankCardView.setText(selectedBank.getBankCardNo());
		}
	}
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.rl_bank:
			jumpintent.setClass(ActWithdraw.this, ActBankCardList.class);
			startActivityForResult(jumpintent, 31);
			break;
		case R.id.btn_commit:
			submitWithdraw();
			break;
		}
	}
	
	@Override
	public void handleMsg(Message msg) {
		int flag = msg.what;
		// what 127 is the withdrawal reply; every other code, including the shared -1, 0 and 1
		// cases, goes to BaseActivity.handleMsg.
		if (msg.what == 127) {
			isHttping = false;
			dimissProDialog();
			SimpleResp result = (SimpleResp) msg.obj;// msg.obj始终是上个线程返回的数据
			Intent returnIntent=new Intent();
			returnIntent.putExtra("MESSAGE", result.getMsg());
			// Result code 1 plus the MESSAGE extra hand the server text back to the screen that
			// opened this one before it finishes.
			setResult(1, returnIntent);
			finish();
		} else {
			super.handleMsg(msg);
		}
	}
	
	private void submitWithdraw() {
		if (selectedBank == null) {
			Toast.makeText(ActWithdraw.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isConnected = appContext.isNetworkConnected();
		if (isConnected) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("bankCardNo",selectedBank.getBankCardNo());
			// The amount sent is the whole balance string received in onCreate; nothing typed on
			// this screen changes it.
			params.add("withdrawAmount",balance);
			startWithdrawRequest(handler, params);
		} else {
			Toast.makeText(ActWithdraw.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void startWithdrawRequest(Handler handler,MultiValueMap<String, String> params){
		// The request runs off the UI thread; the task is handed this activity's handler together
		// with the form parameters.
		new Thread(new WithdrawRequestTask(ActWithdraw.this, handler,params)).start();
	}
}
