/*
 * Signs a worker in by phone number and verification code, or goes straight to MainActivity when
 * SPUtils already holds a saved user. The get-code button starts a one-second Timer whose ticks
 * pass through the handler to count the button down, while getVerifyCode posts the number to the
 * server. The enter button calls login, and its successful reply goes to enter, which parses it,
 * stores the user in GlobalVar and preferences, and opens MainActivity. The timer and sec are
 * shared by the click listener, the handler, the code-request failure callback and onDestroy.
 */
package com.welbelia.qy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.beans.YjxWorkerLogin;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.config.Config;
import com.welbelia.qy.utils.SPUtils;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 描述：登录
 */
public class LoginActivity extends Activity {
	protected static final String TAG = "LoginActivity";
	private Button btnGetVerify, btnEnter;
	private EditText etMobiCode, etVerifyCode;
	private String Server_IP;
	
	/**
	 * A new Timer is created for each code request. It is cancelled when the countdown reaches
	 * zero, when the code request fails (through a zero message to the handler), or in onDestroy.
	 */
	protected Timer timer;
	/**
	 * Seconds left in the countdown. The timer task posts the current value and then decrements
	 * it, and the handler sets it back to 60 once a value of zero or less arrives.
	 */
	protected int sec = 60;
	
	/**
	 * Runs on the thread that created the activity, so the timer's background ticks reach the
	 * button views here. A tick of 60 shows "60秒". After sixty ticks the value 0 arrives, the
	 * button is enabled and recoloured, the timer stops and sec returns to 60 for the next
	 * request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what <= 0){
				 btnGetVerify.setEnabled(true);
				 btnGetVerify.setTextColor(getResources().getColor(R.color.gray));
				 btnGetVerify.setText("获取验证码");
				 timer.cancel();
				 sec = 60;
			} else {
				btnGetVerify.setText(msg.what + "秒");
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		YjxApplication.getInstance().addActivity(this);
		//后台服务器的IP地址与端口号
		Server_IP= getResources().getString(R.string.server_ip);
		
		etMobiCode = (EditText) findViewById(R.id.etMobiCode);
		etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
		
		btnGetVerify = (Button) findViewById(R.id.btnGetVerify);
		btnGetVerify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String mobiCode = etMobiCode.getText().toString();
				// A number shorter than 11 characters is rejected, while longer input and
				// non-digit characters pass this check.
				if (("").equals(mobiCode) || mobiCode == null || mobiCode.length() < 11) {
					Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
				} else {
					// The button stays disabled until the handler sees a zero tick, so a second
					// Timer cannot be started while one is counting.
					btnGetVerify.setEnabled(false);
					btnGetVerify.setTextColor(Color.RED);
					timer = new Timer();
					//定时器-----------
					timer.schedule(new TimerTask() {
						public void run() {
							handler.sendEmptyMessage(sec--);
						}
					}, 0, 1000);
					
					
					getVerifyCode(etMobiCode.getText().toString());
				}
			}
		});
		
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnEnter.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String verifyCode = etVerifyCode.getText().toString();
				// Only an empty code is refused; its length is not checked.
				if (("").equals(verifyCode) || verifyCode == null) {
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
				} else {
					login(etMobiCode.getText().toString(), etVerifyCode.getText().toString());
				}
			}
		});
		
		// A saved user skips the form. It is put in GlobalVar and MainActivity opens, and the
		// listeners set above go unused because this activity finishes.
		YjxApplyjob user = SPUtils.readUserFromPreferences(this);
		if (user != null) {
			//2 获取优选项保存在内存
			try{
				Log.i(TAG, "工人师傅手机号："+user.getMphone());
				GlobalVar.user = user;
			}catch (Exception e){
				e.printStackTrace();
			}
			
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, MainActivity.class);
			LoginActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.no_move);
			finish();
		}
	}

	/** 
     * Called when the activity is about to become visible. 
     */  
    @Override
	public void onResume() {
        super.onResume();
    }  
      
    /** 
     * Called when another activity is taking focus. 
     */  
    @Override
    public void onPause() {  
        super.onPause();  
    }
    
    /** 
     * Called just before the activity is destroyed. 
     */
    @Override
    protected void onDestroy() {
        // Stops the timer thread so no more ticks are posted to the handler after the views are
        // gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
    
	/**
	 * Posts the number and code as JSON, with the code carried in the pwd field of YjxWorkerLogin.
	 * Only a successful HTTP reply reaches enter; a failure is only logged, so the user stays on
	 * this screen with no message.
	 */
	protected void login (String mobiCode, String verifyCode) {
		// 1 装载请求头
		RequestParams params = new RequestParams();
		// Both requests in this class go to the same endpoint and differ only in eventno and the
		// body fields.
		params.addQueryStringParameter("eventno", "3005");
		params.addQueryStringParameter("devicetype", "Win32");
		params.addQueryStringParameter("screensize", "1080*1920");
		params.addQueryStringParameter("apptype", "1");
		
		YjxWorkerLogin login = new YjxWorkerLogin();
		login.setTel(mobiCode);
		login.setPwd(verifyCode);
		
		Gson gson = new Gson();
		String json = gson.toJson(login);
		
		// 2 装载请求参数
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
		// Replies are decoded as UTF-8 before they reach the callback.
		http.configResponseTextCharset("utf-8");
		http.send(HttpRequest.HttpMethod.POST, Server_IP + "/oss/api/coresevlet", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, Server_IP + "  服务器，成功retJson： " + responseInfo.result);
				//4 成功后客户端的控制
				enter(responseInfo.result);
			}
			public void onFailure(HttpException error, String msg) {
				Log.i(TAG, "失败：" + msg);
				
				error.printStackTrace();
			}
		});
	}
	
	/**
	 * Expects a JSON object with "code", "msg" and, when code is "0", a "data" object matching
	 * YjxApplyjob. A null or empty reply does nothing. A reply that is not an object fails the
	 * cast, and one missing a key throws; either is printed and leaves the screen unchanged with
	 * no message.
	 */
	protected void enter(String resJson) {
		if (resJson != null && !("").equals(resJson)) {
			try {
				JSONTokener jsonParser = new JSONTokener(resJson);
				JSONObject jsonObjRoot = (JSONObject) jsonParser.nextValue();
				if (jsonObjRoot.getString("code").equals("0")) {
					JSONObject jsonObj = jsonObjRoot.getJSONObject("data");
					//信息
					Gson gson = new Gson();
					YjxApplyjob yjxWorker = gson.fromJson(jsonObj.toString(), YjxApplyjob.class);
					// The user is kept in memory first, then its w_status and the whole record are
					// written to preferences through SPUtils.
					GlobalVar.user = yjxWorker;
					//1. 保存状态到xml
					SPUtils.put(this, "w_status", yjxWorker.getW_status());

					
					//2 保存用户信息到本地
					SPUtils.saveUserToPreferences(yjxWorker, this);
					Toast.makeText(getApplicationContext(), jsonObjRoot.getString("msg"), Toast.LENGTH_LONG).show();
					
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MainActivity.class);
					LoginActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.no_move);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "解析错误，登录失败", Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}
	}
	
	/**
	 * Sends the number with the channel id from Config. A successful reply is only logged and the
	 * countdown keeps running, while a failure sends zero through the handler, which cancels the
	 * timer and restores the button.
	 */
	private void getVerifyCode (String mobiCode) {
		// 1 装载请求头
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("eventno", "1009");
		params.addQueryStringParameter("devicetype", "Win32");
		params.addQueryStringParameter("screensize", "1080*1920");
		params.addQueryStringParameter("apptype", "1");
		
		YjxWorkerLogin login = new YjxWorkerLogin();
		login.setTel(mobiCode);
		login.setChannelid(Config.getChannelCode(getApplicationContext()));
		Log.i(TAG, "channelid："+login.getChannelid());
		Gson gson = new Gson();
		String json = gson.toJson(login);
		
		// 2 装载请求参数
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
		http.send(HttpRequest.HttpMethod.POST, Server_IP + "/oss/api/coresevlet", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, "获取验证码retJson： " + responseInfo.result);
			}
			public void onFailure(HttpException error, String msg) {
				Log.i(TAG, "获取验证码失败：" + msg);
				// On failure the countdown stops and the button is enabled again so the user can
				// ask for another code.
				handler.sendEmptyMessage(0);
				btnGetVerify.setEnabled(true);
				btnGetVerify.setBackgroundColor(8421504);
				
				error.printStackTrace();
			}
		});
	}
	
	//连续点击退出程序两次
	private long exitTime = 0;
	/**
	 * Two back presses within 2000 ms exit. For example, a press at 0 ms shows the hint and
	 * records the time; a second press at 1500 ms calls the application's exit(), finishes and
	 * kills the process; a second press at 2500 ms only shows the hint again. Other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
            
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ){  
        	if((System.currentTimeMillis()-exitTime) > 2000){  
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
                exitTime = System.currentTimeMillis();   
            } else {
            	YjxApplication.getInstance().exit();
                finish();  
                android.os.Process.killProcess(android.os.Process.myPid());  
            } 
        	return true;
        }  
            return super.onKeyDown(keyCode, event);  
    } 
}
