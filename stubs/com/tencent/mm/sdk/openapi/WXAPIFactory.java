// Stand-in for the WeChat SDK: a handle whose registerApp always answers not registered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return id -> {
			Log.i("WXAPI", "registerApp " + id + ": not registered");
			return false;
		};
	}
}
