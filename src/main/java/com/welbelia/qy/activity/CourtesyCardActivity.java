/*
 * Shows the activity_card layout under a top bar titled 红包, with the menu and settings icons
 * hidden and a back arrow that closes the screen. onCreate only inflates the layout and calls
 * initTopbar, so the remaining view, payment and server fields keep their defaults, with money
 * starting at 0.00.
 */
package com.welbelia.qy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.welbelia.qy.R;
import com.welbelia.qy.utils.RoundImageView;

import java.util.Map;

public class CourtesyCardActivity extends Activity  {
	protected static final String TAG = "CourtesyCardActivity";
	ImageView ivTopBarMenu, ivTopSetting;
	TextView tvTopBarTitle, tvDeposit, tvBalance,wname,phone,zhengshu,capacity;
	RoundImageView rivTopBarBack;
	private String Server_IP;
	private double money=0.00;

	StringBuffer sb;

	PayReq req;
	ImageView qr_img;
	
	Map<String,String> resultunifiedorder;
	

	IWXAPI msgApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		// 初始化TopBar
		initTopbar();
	}

	

	private void initTopbar() {
		ivTopBarMenu = (ImageView) findViewById(R.id.menu);
		ivTopBarMenu.setVisibility(View.INVISIBLE);
		ivTopSetting = (ImageView) findViewById(R.id.top_bar_setting);
		ivTopSetting.setVisibility(View.INVISIBLE);
		tvTopBarTitle = (TextView) findViewById(R.id.top_bar_txt);
		tvTopBarTitle.setText("红包");
		rivTopBarBack = (RoundImageView) findViewById(R.id.top_bar_iv_back);
		rivTopBarBack.setVisibility(View.VISIBLE);
		rivTopBarBack.setImageResource(R.drawable.left_arrow);
		rivTopBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				// Follows finish so the screen slides out to the right instead of using the
				// default exit animation.
				overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
			}
		});

	}

}
