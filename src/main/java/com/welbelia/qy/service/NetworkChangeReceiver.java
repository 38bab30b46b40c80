package com.welbelia.qy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		State wifi = connectionManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		// A device without a mobile radio has no mobile network info.
		NetworkInfo mobNetInfo = connectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// True only when neither the mobile nor the Wi-Fi network reports connected. The branch is
		// empty, so the receiver currently has no effect.
		if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
			// 没有网络连接啊
		}

	}
}
