package com.welbelia.qy.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welbelia.qy.R;
import com.welbelia.qy.beans.FirstEvent;
import com.welbelia.qy.beans.YJXWorkerLocation;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.utils.SPUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.entity.StringEntity;


/**
 * Started service that polls Baidu location and uploads the worker's position. onBind returns
 * null, so it cannot be bound.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LocationService extends Service {
	private static String TAG = "LocationService";
	private String Server_IP;
	public YJXWorkerLocation workerStatus = new YJXWorkerLocation();
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	@SuppressLint("NewApi") @Override
	public void onCreate() {
		// Allows all operations on this thread, including getDate's blocking connection, without
		// StrictMode rejecting them.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Log.i(TAG, "onCreate");
		// Read here so Server_IP is set before any location callback calls sendMyLocation.
		Server_IP = getResources().getString(R.string.server_ip);
	}

	private void initLocation() {
		Log.i(TAG, "initLocation");
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Requests a new fix every 5000 ms.
		option.setScanSpan(5000);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.disableCache(true);
		option.setIsNeedAddress(true);
		option.setProdName("getLocation");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		// A second start (boot and app start) keeps the running client.
		if (mLocationClient == null) this.initLocation();
		mLocationClient.start();
		
		return super.onStartCommand(intent,
				Service.START_REDELIVER_INTENT, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		return null;
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored entirely; nothing is stored or sent.
			if (location != null) {

				workerStatus.setBd_lat(Double.toString(location.getLatitude()));
				workerStatus.setBd_lng(Double
						.toString(location.getLongitude()));
				// A latitude of Double.MIN_VALUE is treated as no fix. Coordinates are cleared and an
				// event with code 2 is posted.
				if (location.getLatitude() == Double.MIN_VALUE) {

					EventBus.getDefault().post(
							new FirstEvent(2, "FirstEvent btn clicked"));
					// 恢复经纬度为默认状态值
					workerStatus.setBd_lat("");
					workerStatus.setBd_lng("");
				}
				
				// Card number and upload time are set only when a saved user has a non-empty card
				// number; otherwise earlier values remain.
				if (SPUtils.readUserFromPreferences(getBaseContext()) != null) {
					if(SPUtils.readUserFromPreferences(getBaseContext())
							.getWcardno() != null && !"".equals(SPUtils.readUserFromPreferences(getBaseContext())
							.getWcardno())){
				workerStatus.setWcardno(SPUtils
						.readUserFromPreferences(getBaseContext())
						.getWcardno());
				// Milliseconds to seconds, e.g. 1500000000123 becomes 1500000000. If getDate fails
				// this stores 0.
				workerStatus.setUploadtime(getDate()/1000);
					}
				}
				
				// Shares the same object, so later changes here are visible through GlobalVar.
				GlobalVar.workerLocation = workerStatus;

				// Uploads only when the address contains 北京市 and an upload time has been set;
				// uploadtime 0 blocks sending.
				if (location.getAddrStr() != null
						&& location.getAddrStr()
								.indexOf("北京市") != -1 && workerStatus.uploadtime != 0) {

					workerStatus.setLocationinfo(location.getAddrStr());
					sendMyLocation(workerStatus);
				}
			}
		}

	}

	/**
	 * Posts status as a JSON body. Both results are only logged, and a failure is not retried.
	 */
	private void sendMyLocation(YJXWorkerLocation status) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("eventno", "1032");
		params.addQueryStringParameter("devicetype", "Win32");
		params.addQueryStringParameter("screensize", "1080*1920");
		params.addQueryStringParameter("apptype", "1");
		
		 Gson gson = new Gson();
		  String json = gson.toJson(status);
		  Log.e(TAG, "上传的rejson" + json);
		  StringEntity se = null;

		try {
			se = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		params.setBodyEntity(se);
		params.setContentType("application/json;charset=UTF-8");
		HttpUtils http = new HttpUtils();
		http.configResponseTextCharset("utf-8");
		http.send(HttpRequest.HttpMethod.POST, Server_IP + "/oss/api/coresevlet",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						  Log.i(TAG, "成功：" + responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						  Log.i(TAG, "失败：" + msg);

						  error.printStackTrace();
					}
				});
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		if (mLocationClient != null) mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Used only as the source of the Date header in getDate.
	 */
	@SuppressLint("NewApi") private String urlString = "http://www.baidu.com";

	// 取服务器返回的 Date 头作为当前时间，失败时为 0
	private long getDate() {

		long ld = 0;
		try {
			URL url = new URL(urlString);
			URLConnection uc = url.openConnection();
			uc.connect();
			ld = uc.getDate();
		} catch (Exception e) {

		}

		return ld;
	}
}
