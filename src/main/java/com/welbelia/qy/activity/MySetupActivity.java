/*
 * Shows a settings screen with the app's version name and a logout button. Logout blanks the
 * stored "yjxworker" preference and the in-memory user, then opens LoginActivity. initTopbar
 * adapts the shared top bar to this screen, and both its back arrow and the system back key close
 * the screen with the same slide-out animation.
 */
package com.welbelia.qy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.qy.R;
import com.welbelia.qy.application.YjxApplication;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.utils.RoundImageView;

public class MySetupActivity extends Activity {
	protected static final String TAG = "MySetupActivity";
	Button btnLogout;
	ImageView ivTopBarMenu;
	ImageView ivTopSetting;
	TextView tvTopBarTitle;
	RoundImageView rivTopBarBack;
	TextView versionNo;
	
	// 获取手机版本名
	private String getVersionName() throws Exception {
		
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// The version name comes from this package's PackageInfo, read with flags 0. A failed
		// lookup throws to onCreate, which prints it and leaves versionNo as the layout set it.
		return packInfo.versionName;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setup);
		//0 入口，入栈
		YjxApplication.getInstance().addActivity(this);
		//1 title
		initTopbar();
		btnLogout = (Button) findViewById(R.id.btnLogout);
		versionNo = (TextView) findViewById(R.id.versionNo);
		
		//版本号
		try {
			versionNo.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btnLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//3 删除优选项的value
				SharedPreferences preferences = getSharedPreferences("base64", MODE_PRIVATE);
				// The key is overwritten with an empty string rather than removed. GlobalVar.user
				// is cleared before commit writes the change synchronously.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("yjxworker", "");
				GlobalVar.user = null;
				editor.commit();
				//4 加载登录界面
				Intent intent = new Intent();
				intent.setClass(MySetupActivity.this, LoginActivity.class);
				MySetupActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.no_move);
				// Finishing here removes the settings screen from the back stack before the login
				// screen shows.
				finish();
			}
		});
	}
	
	
	private void initTopbar() {
		//标题左边的滑动条按钮
		ivTopBarMenu = (ImageView) findViewById(R.id.menu);
		// The menu and settings icons are hidden but still take their space in the layout, because
		// INVISIBLE is used rather than GONE.
		ivTopBarMenu.setVisibility(View.INVISIBLE);
		
		//标题右边的设置按钮
		ivTopSetting = (ImageView) findViewById(R.id.top_bar_setting);
		ivTopSetting.setVisibility(View.INVISIBLE);
		
		//标题title文本
		tvTopBarTitle = (TextView) findViewById(R.id.top_bar_txt);
		tvTopBarTitle.setText("设置");
		//返回按钮
		rivTopBarBack = (RoundImageView) findViewById(R.id.top_bar_iv_back);
		rivTopBarBack.setVisibility(View.VISIBLE);
		rivTopBarBack.setImageResource(R.drawable.left_arrow);
		rivTopBarBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// The animation is set after finish so the screen slides out to the right,
				// matching onBackPressed.
				overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
			}
		});
	}
	
	public void onBackPressed() { 
		super.onBackPressed();
		overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
	}  
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
		return true;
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
}
