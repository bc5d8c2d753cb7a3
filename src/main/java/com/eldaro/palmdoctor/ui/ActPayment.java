/*
 * Asks the server to prepay an order and hands the answer to the WeChat SDK to start payment. The
 * next button calls submitPayment, which posts the order ID through a CreatePrepayTask on a
 * background thread. The task reports back through the shared handler, and handleMsg takes message
 * 119, checks the result code and calls payWithWeixin. The activity finishes as soon as the
 * request is sent to the SDK.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.CreateAppPrepayResp;
import com.eldaro.palmdoctor.beans.PaymentBean;
import com.eldaro.palmdoctor.beans.PrepayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 订单支付
 * 
 */
public class ActPayment extends BaseActivity {
	private PaymentBean paymentBean;
	private IWXAPI wxApi;
	private RadioGroup payRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payment);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		paymentBean = getIntent().getParcelableExtra("PAY_INF");
		initViews();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
		tvTitle.setText("订单支付");
		payRadioGroup = (RadioGroup) findViewById(R.id.rg_pay);
	}
	
	public void doClick(View v) {
		// Without a "PAY_INF" parcelable every click is ignored, because each payment step reads
		// paymentBean.
		if (paymentBean != null) {
		    switch (v.getId()) {
		    case R.id.btn_next:
		    	submitPayment();
		    	break;
		    }
		}
	}
	
	private void payWithWeixin(PrepayBean bean) {
		if (!wxApi.isWXAppInstalled()) {
        	showCenterToast("没有安装微信,请先安装微信!");
        } else {
    		// The order ID, message ID and order type are written to shared preferences before the
    		// request. This lets them outlast this activity, which finishes right after sending.
    		SharedPrefs.putString("payingOrderId", paymentBean.getOrderId());
    		SharedPrefs.putString("payingMsgId", paymentBean.getMsgId());
    		SharedPrefs.putInt("payingOrderType", paymentBean.getOrderType());
            PayReq req = new PayReq();
            req.appId          = bean.getAppid();
            req.partnerId      = bean.getMch_id();
            req.prepayId       = bean.getPrepay_id();
            req.nonceStr       = bean.getNonce_str();
            // PayReq takes the timestamp as a string. Every other field is copied from the prepay
            // answer, except packageValue, which is the fixed "Sign=WXPay".
            req.timeStamp      = String.valueOf(bean.getTimestamp());
            req.packageValue   = "Sign=WXPay";
            req.sign           = bean.getSign();
            AppLog.log("d", "调起支付的package串：" + req.packageValue);
            
            // sendReq runs inside the log argument, so deleting this line would also stop the
            // payment request. The logged value is the boolean that sendReq returns.
            AppLog.log("d", "api.sendReq(req)" + wxApi.sendReq(req));
            finish();
        }
	}
	
	private void submitPayment() {
    		if (appContext.isNetworkConnected()) {
    			showProgressDialog("操作中，请稍候...", false);
    			// isHttping stays true until handleMsg receives message 119.
    			isHttping = true;
    			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
    			params.add("orderId", paymentBean.getOrderId());
    			requestPrepay(handler, params);
    		} else {
    			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
    		}
	}
	
	private void requestPrepay(Handler handler, MultiValueMap<String, String> params) {
		CreatePrepayTask task = new CreatePrepayTask(this, handler, params);
		new Thread(task).start();
	}
	
	@Override
	public void handleMsg(Message msg) {
		final int msgWhat = msg.what;
		String tip = "";

		if (msg.what == 119) {
			isHttping = false;
			dimissProDialog();
			CreateAppPrepayResp response = (CreateAppPrepayResp) msg.obj;
			PrepayBean prepay = response.getObj();
			// Any result code other than "SUCCESS", including null, shows a failure toast and
			// keeps the screen open for another try.
			if ("SUCCESS".equals(prepay.getResult_code())) {
				payWithWeixin(prepay);
			} else {
				tip = "预支付失败";
				showCenterToast(tip);
	        	return;
			}
		} else {
			// All other message codes go to BaseActivity.
			super.handleMsg(msg);
		}
	}

}
