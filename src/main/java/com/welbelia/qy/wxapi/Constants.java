package com.welbelia.qy.wxapi;

/**
 * APP_ID is passed to registerApp in AppRegister.
 */
public class Constants {
	
	//应用ID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	//微信支付分配的商家号
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	//商家自己定制的
	public static final String API_KEY = "YOUR_API_KEY";
	
}
