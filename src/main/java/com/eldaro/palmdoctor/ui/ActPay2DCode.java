/*
 * Shows a payment QR code for one order, then waits for a broadcast that reports the order paid.
 * onCreate reads the order ID and price from the intent. loadQrCode fills the price text and loads
 * the code image from a server URL built around the order ID. registerOrderReceiver listens for
 * order status refreshes until onDestroy unregisters the receiver, and a matching broadcast opens
 * an order detail screen chosen by order type.
 */
package com.eldaro.palmdoctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.app.ApiClient;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PushExtraBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示二维码完成支付
 */
public class ActPay2DCode extends BaseActivity {
	private final String tag = "ActPay2DCode";
	private long orderId;
	private String price;
	private DisplayImageOptions imageOptions;
	private ReceiveMsgBroadCastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_2dcode);
		// A missing "ID" extra leaves orderId at 0, and that value is still compared against each
		// broadcast's order ID.
		orderId = getIntent().getLongExtra("ID", 0);
		price = getIntent().getStringExtra("PRICE");
		loadQrCode();
		registerOrderReceiver();
	}
	
	private void registerOrderReceiver() {
		receiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter filter = new IntentFilter();  
		filter.addAction("MSG_ORDER_STATUS_REFRESH");
        // The receiver is registered in onCreate and removed in onDestroy, so status broadcasts
        // are handled only while this activity exists.
        registerReceiver(receiver, filter);  
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	private void loadQrCode() {
		// A resource ID of 0 tells the image loader to show no placeholder while loading, for an
		// empty URI or on failure.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(0)
				.showImageOnFail(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("缴费");
		TextView priceTxt = (TextView) findViewById(R.id.tv_price);
		priceTxt.setText(price);
		StringBuilder sb = new StringBuilder();
		sb.append(ApiClient.serverUrl("https://app.service.example")).append("/pay/wxpay/getPreparePayCode.action");
		// For order 42 the query ends in "?orderId=42&code=" followed by the value from
		// ProjectUtils.generateMsgId().
		sb.append("?").append("orderId").append("=").append(orderId);
		sb.append("&").append("code").append("=").append(ProjectUtils.generateMsgId());
		ImageView qrCode = (ImageView) findViewById(R.id.iv_2dcode);
		ImageLoader.getInstance().displayImage(sb.toString(), qrCode, imageOptions);
	}
	
	public void doClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver{  
		 
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Broadcasts without an "OBJECT" parcelable are ignored.
        	PushExtraBean extra = intent.getParcelableExtra("OBJECT");
        	if (extra != null) {
        		// Both checks need this order and status 3 and differ only in type, so at most one
        		// jump runs per broadcast. For example, type 9 opens ActOrderDetailRequestConsult
        		// with TYPE 9 and this order's ID.
        		if (orderId == extra.getOrderId() && extra.getStatus() == 3 
        				&& (extra.getType() == 2 || extra.getType() == 9)) {
        			showCenterToast("支付成功");
        			jumpintent.setClass(context, ActOrderDetailRequestConsult.class);
        			jumpintent.putExtra("TYPE", extra.getType());
        			jumpintent.putExtra("ID", orderId);
        			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the
        			// task and closes the activities above it, instead of stacking another copy.
        			jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			startActivity(jumpintent);
        		}
        		if (orderId == extra.getOrderId() && extra.getStatus() == 3 
        				&& extra.getType() == 13) {
        			showCenterToast("支付成功");
        			jumpintent.setClass(context, ActOrderDetailClinicAsk.class);
        			jumpintent.putExtra("TYPE", extra.getType());
        			jumpintent.putExtra("ID", orderId);
        			jumpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			startActivity(jumpintent);
        		}
        	}
        }    
    }  
}
