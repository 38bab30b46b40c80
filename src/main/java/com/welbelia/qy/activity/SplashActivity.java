/*
 * Shows the splash layout while asking the server for version information. It then either hands
 * the result to UpdateVersionService or moves to LoginActivity after a one-second delay. onCreate
 * checks connectivity only to warn the user, since checkNewVersion runs in both cases. The reply
 * goes to showVerInfo and a failure to startNextActivity, and startNextActivity with splashhandler
 * is this class's only path to the login screen.
 */
package com.welbelia.qy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welbelia.qy.R;
import com.welbelia.qy.application.YjxApplication;
import com.welbelia.qy.beans.YjxVersion;
import com.welbelia.qy.common.UpdateVersionService;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SplashActivity extends Activity{
    protected String TAG = "SplashActivity";
	private  String Server_IP;
	/**
	 * Kept in a field so the activity still references the service created in showVerInfo while it
	 * checks for an update.
	 */
	protected UpdateVersionService updateVersionService;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		YjxApplication.getInstance().addActivity(this);
		
		Server_IP= getResources().getString(R.string.server_ip);
		// Both branches call checkNewVersion, so an offline device still tries the request and, if
		// it fails, reaches login through onFailure.
		if (isNetworkAvailable(this)) {
			checkNewVersion();
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				checkNewVersion();
				
			}

	}
	private void checkNewVersion() {
		// 1 准备请求头
		RequestParams params = new RequestParams();
		// The body carries the system type and client type taken from string resources. A reply
		// with code "0" has its "data" object read back as a YjxVersion.
		params.addQueryStringParameter("eventno", "2020");
		params.addQueryStringParameter("devicetype", "Win32111");
		params.addQueryStringParameter("screensize", "1080*1920");
		params.addQueryStringParameter("apptype", "1");
		
		// 2  版本请求参数
		YjxVersion reqParaVer = new YjxVersion();
		reqParaVer.setSystemType(getResources().getString(R.string.android));
		reqParaVer.setClientType(getResources().getString(R.string.worker));
		//转json格式
		Gson gson = new Gson();
		String json = gson.toJson(reqParaVer);
		
		//3 发送请求参数的json格式
		Log.w(TAG, "IP地址："+Server_IP);
		Log.w(TAG, "版本请求json" + json);
		StringEntity se = null;
		try {
			se = new StringEntity(json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(se);
		params.setContentType("application/json");
		// 3 发送
		HttpUtils http = new HttpUtils();
		http.configResponseTextCharset("utf-8");
		// An HTTP failure leads to the delayed login start, the same way a non-"0" reply does.
		http.send(HttpRequest.HttpMethod.POST, Server_IP + "/oss/api/coresevlet", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, Server_IP + "版本更新retJson： " + responseInfo.result);
				showVerInfo(responseInfo.result);
			}
			public void onFailure(HttpException error, String msg) {
				Log.i(TAG, "获取版本信息失败：" + msg);
				startNextActivity();
				error.printStackTrace();
			}
		});
	}
	/**
	 * With code "0", UpdateVersionService decides what follows, and this method does not start the
	 * next screen itself. A non-"0" code, an empty or an unreadable reply goes to login.
	 */
	protected void showVerInfo (String resJson) {
		if (resJson != null && !("").equals(resJson)) {
			try {
				// A reply that is not a JSON object makes this constructor throw JSONException,
				// and the catch sends the user on to login.
				JSONObject jsonObjRoot = new JSONObject(resJson);
				if (jsonObjRoot.getString("code").equals("0")) {
					Gson gson = new Gson();
					JSONObject jObjData = jsonObjRoot.getJSONObject("data");
					YjxVersion retVerInfo = gson.fromJson(jObjData.toString(), YjxVersion.class);
					// The service receives this activity together with the server's version
					// record.
					updateVersionService = new UpdateVersionService(retVerInfo,this);
					updateVersionService.checkUpdate();
				} else {
					// 无版本信息时直接进入下一页
					startNextActivity();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				startNextActivity();
			}
		} else {
			startNextActivity();
		}
	}
	
	
	
    
	  public void startNextActivity() {
		  
		  // Waits 1000 ms on a Handler bound to the calling thread's Looper, then splashhandler
		  // opens the login screen.
		  new Handler().postDelayed(new splashhandler(), 1000);
		 }
		 
	  
	  /**
	   * Opens LoginActivity and finishes the splash so that pressing back from login does not
	   * return here.
	   */
	  class splashhandler implements Runnable{
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, LoginActivity.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
			}

		}

	  
	  /** 
	     * 判断当前网络是否连通 
	     * @param activity 当前页面的上下文Activity 
	     * @return boolean 网络不可用时返回false,网络可用时返回true； 
	     */  
	    public boolean isNetworkAvailable(Activity activity) {  
	        // Uses the application context to reach ConnectivityManager. A missing manager or an
	        // empty or null list of network entries gives false.
	        Context context = activity.getApplicationContext();  
	        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
	        ConnectivityManager connectivityManager = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        if (connectivityManager == null) {  
	        	return false;
	        } else {  
	            // 获取网络连接管理的对象  
	            NetworkInfo[] networkInfo = connectivityManager  
	                    .getAllNetworkInfo();  
	            if (networkInfo != null && networkInfo.length > 0) {  
	                // Each entry's state and type name are printed to standard output before it is
	                // tested. The scan stops at the first CONNECTED entry, and if none is
	                // connected the loop ends and false is returned.
	                for (int i = 0; i < networkInfo.length; i++) {  
	                    System.out.println(i + "===状态===" + networkInfo[i].getState());  
	                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());  
	                    // 判断当前网络状态是否为连接状态  
	                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {  
	                        return true;  
	                    }  
	                }  
	            }  
	        }  
	        return false;  
	    }  
}
