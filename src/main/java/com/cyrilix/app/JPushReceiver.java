/*
 * Handles broadcasts from JPush according to their action. Registration is logged and custom
 * messages are ignored. A received notification is parsed and rebroadcast inside the app, an
 * opened notification opens the related order, and a connection change restarts LoginService when
 * it is not running. The extras JSON is parsed into a PushExtraBean, whose type decides which
 * refresh broadcast goes out or which detail screen opens.
 */
package com.cyrilix.app;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.PushExtraBean;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private NotificationManager nm;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched lazily the first time this receiver instance handles a broadcast.
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d("JPush", "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "接受到推送下来的自定义消息");
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "接受到推送下来的通知");
            handleNotificationReceived(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "用户点击打开了通知");
            handleNotificationOpened(context, bundle);

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            Log.d("JPush", "网络状态改变");
            boolean flag = false;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches running services by a class-name string, so the string must equal
            // LoginService's fully qualified name. If it does not match, the service is started
            // again; for a service that is already running, that only delivers another start
            // command.
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.cyrilix.app.LoginService".equals(service.service.getClassName())){
                    flag = true;
                }
            }
            if (!flag){
                Intent loginService = new Intent(context, LoginService.class);
                context.startService(loginService);
            }

        } else {
            Log.d("JPush", "Unhandled intent - " + intent.getAction());
        }
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }

	private void handleNotificationReceived(Context context, Bundle bundle) {

		Log.d("JPush", " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
		Log.d("JPush", "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));

		// A null or malformed extras string throws here; the error is logged and handling ends
		// before Gson runs.
		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d("JPush", "extras : " + extraJson);
		AppLog.debug("JPush", extraJson);
		try {
			new JSONObject(extraJson).optString("orderId");
		} catch (Exception e) {
			Log.w("JPush", "Unexpected: extras is not a valid json", e);
			return;
		}
		final PushExtraBean gjson = new Gson().fromJson(extraJson, PushExtraBean.class);

		int type = gjson.getType();
		// Types 0 to 50 inclusive refresh order status, and 200 refreshes the union list. For
		// example, 50 sends MSG_ORDER_STATUS_REFRESH, while 51 or 199 sends nothing.
		if (type >= 0 && type <= 50) {
			Intent intent = new Intent();
			intent.setAction("MSG_ORDER_STATUS_REFRESH");
			// The whole bean travels as the "OBJECT" extra to receivers of the action.
			intent.putExtra("OBJECT", gjson);
			context.sendBroadcast(intent);
		}else if(type == 200){
			Intent intent = new Intent();
			intent.setAction("MSG_UNION_LIST_REFRESH");
			intent.putExtra("OBJECT", gjson);
			context.sendBroadcast(intent);
		}
	}

	private void handleNotificationOpened(Context context, Bundle bundle) {

		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		AppLog.debug("JPush", extraJson);
		try {
			new JSONObject(extraJson).optString("orderId");
		} catch (Exception e) {
			Log.w("JPush", "Unexpected: extras is not a valid json", e);
			return;
		}
		final PushExtraBean gjson = new Gson().fromJson(extraJson, PushExtraBean.class);
		int type = gjson.getType();

		// The choice of screen for this type and order id is left to ProjectUtils.openOrderDetail.
		ProjectUtils.openOrderDetail(context, type, gjson.getOrderId());

	}
}
