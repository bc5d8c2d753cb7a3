/*
 * Listens for three app broadcasts while the screen exists and turns each one into an overridable
 * hook. The receiver is registered in onCreate and unregistered in onDestroy. Subclasses override
 * onOrderStatusRefresh, onNewMsgRefresh or onUnionListRefresh to react, and the defaults do
 * nothing.
 */
package com.eldaro.palmdoctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseOrderListActivity extends BaseActivity {
	private ReceiveMsgBroadCastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerMsgReceiver();
	}
	// 初始化广播接收者
	private void registerMsgReceiver() {
		receiver = new ReceiveMsgBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSG_ORDER_STATUS_REFRESH");
        filter.addAction("MSG_REFRESH_NEW_MSG_NUM");
        filter.addAction("MSG_UNION_LIST_REFRESH");
        registerReceiver(receiver, filter);
	}
	protected void onOrderStatusRefresh(){
		
	}
	protected void onNewMsgRefresh(){
		
	}
	protected void onUnionListRefresh(){
		
	}
	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// One hook runs per broadcast, matched on the action string; MSG_ORDER_STATUS_REFRESH
        	// is the action BaseActivity.refreshOrderListView sends.
        	if ("MSG_ORDER_STATUS_REFRESH".equals(intent
                    .getAction())) {// 订单状态变化了，需要刷新订单列表
            	onOrderStatusRefresh();
            }else if("MSG_REFRESH_NEW_MSG_NUM".equals(intent.getAction())){//刷新新消息条数
            	onNewMsgRefresh();
            }else if("MSG_UNION_LIST_REFRESH".equals(intent
                    .getAction())){//刷新联合列表
            	onUnionListRefresh();
            }
        }
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check keeps unregisterReceiver from being called when registration never
		// happened.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		
	}

}
