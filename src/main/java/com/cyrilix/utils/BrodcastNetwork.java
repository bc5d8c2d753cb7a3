/*
 * Broadcast receiver that logs each connectivity change and reads the Wi-Fi and mobile network
 * states from ConnectivityManager.
 */
package com.cyrilix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化广播
 */
public class BrodcastNetwork extends BroadcastReceiver {

    private static String tag="BrodcastNetwork";

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.log(tag,"网络状态改变");

        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifi=mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        if ( NetworkInfo.State.CONNECTED == wifi) {
        }

        NetworkInfo mobileInfo=mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device without mobile networking can return null here, so the state becomes null and
        // the CONNECTED comparison below is false.
        NetworkInfo.State mobile=mobileInfo==null?null:mobileInfo.getState();
        if ( NetworkInfo.State.CONNECTED == mobile) {
        }

    }
}
