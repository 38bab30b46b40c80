/*
 * Reports whether any network that ConnectivityManager lists is connected.
 */
package com.welbelia.qy.wxapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	/**
	 * 有任一网络处于连接状态时返回 true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or a null list counts as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo[] infos = cm.getAllNetworkInfo();
		for (int i = 0; infos != null && i < infos.length; i++) {
			if (infos[i].isConnected()) {
				return true;
			}
		}
		return false;
	}
}
