/*
 * Hosts the main screen, which swaps two fragments into the content area from the bottom bar and
 * opens the badge screen from the top-bar menu icon. onCreate registers the activity with
 * YjxApplication and with the default EventBus, and onDestroy unregisters it from the bus.
 * onCreate then shows the orders tab by calling onClick itself. Events of type 2 posted to the bus
 * appear as a toast asking the user to turn on GPS.
 */
package com.welbelia.qy.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welbelia.qy.R;
import com.welbelia.qy.application.YjxApplication;
import com.welbelia.qy.beans.FirstEvent;
import com.welbelia.qy.fragment.MyOrdersFragment;
import com.welbelia.qy.fragment.PersonalCenterFragment;

import de.greenrobot.event.EventBus;

/**
 * 主界面：底部栏切换“我的订单”与“个人中心”，顶部图标打开工牌
 */
public class MainActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = "MainActivity";
	/**
	 * Both fragments are created once and reused, so switching tabs replaces the shown instance
	 * rather than building a new one.
	 */
	private MyOrdersFragment myOrdersFragment = new MyOrdersFragment();
	private PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
	TextView tvTopBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		YjxApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);

		tvTopBarTitle = (TextView) findViewById(R.id.top_bar_txt);
		findViewById(R.id.top_bar_iv_back).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_bar_setting).setVisibility(View.INVISIBLE);
		findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BadgeActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.no_move);
			}
		});
		findViewById(R.id.my_orders).setOnClickListener(this);
		findViewById(R.id.personal_center).setOnClickListener(this);
		// Runs the tab handler directly so the orders page and its title are shown before any tap.
		onClick(findViewById(R.id.my_orders));
	}

	// 底部栏切换页面
	public void onClick(View v) {
		// Any view other than the orders tab selects the personal center page.
		boolean orders = v.getId() == R.id.my_orders;
		Fragment fragment = orders ? myOrdersFragment : personalCenterFragment;
		getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		tvTopBarTitle.setText(orders ? "我的订单" : "个人中心");
	}

	// 定位服务没有取到位置时发出 type 2
	public void onEventMainThread(FirstEvent event) {
		// EventBus calls this method by its name on the main thread, so the toast can be shown
		// directly; other event types are ignored.
		if (event.getType() == 2) {
			Toast.makeText(this, "未获取到您的位置，请打开GPS", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the bus from holding or calling into a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
