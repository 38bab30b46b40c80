/*
 * Shows the personal-center screen, where four buttons open the work card, courtesy card, setup
 * and history order screens, each sliding in from the right. The root view is inflated once, kept
 * in the view field, and detached from any old parent before it is returned again. In
 * onActivityResult, request code 2 with a non-null Intent means logout: it blanks the stored user,
 * clears GlobalVar.user, opens the login screen and finishes the host activity.
 */
package com.welbelia.qy.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbelia.qy.R;
import com.welbelia.qy.activity.CourtesyCardActivity;
import com.welbelia.qy.activity.HistoryOrdersActivity;
import com.welbelia.qy.activity.LoginActivity;
import com.welbelia.qy.activity.MySetupActivity;
import com.welbelia.qy.activity.WorkCardActivity;
import com.welbelia.qy.common.GlobalVar;

import java.util.HashMap;
import java.util.List;

/** 个人中心 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonalCenterFragment extends Fragment {
	public static final String TAG = "PersonalCenterFragment";

	Button btnSet;
	Button btnWinfo;
	Button btnHisOrderList;
	Button btnMyMoney;
	TextView userName;
	TextView score;
	TextView orderSum;
	TextView workTime;
	TextView workAlarmTime;
	ImageView headPic;
	RatingBar ratingBar;

	List<HashMap<String, String>> myPublishData;
	// 服务器IP
	private String Server_IP;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call and reused after that.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_personal_center,
					container, false);
		}

		// A view can have only one parent, so a reused view is detached before the container adds
		// it again.
		ViewGroup parent = (ViewGroup) view.getParent();

		if (parent != null) {
			parent.removeView(view);
		}
		Server_IP = getResources().getString(R.string.server_ip);
		btnSet = (Button) view.findViewById(R.id.setbtn);
		btnWinfo = (Button) view.findViewById(R.id.info_worker);
		btnHisOrderList = (Button) view.findViewById(R.id.histroyOrderList);
		btnMyMoney = (Button) view.findViewById(R.id.mymoney);

		// Each button starts its screen and then calls overridePendingTransition, which has to
		// follow startActivity to replace that transition's default animation.
		btnWinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WorkCardActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.no_move);

			}
		});
		btnMyMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CourtesyCardActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.no_move);
			}
		});
		btnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), MySetupActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.no_move);
			}
		});

		// 历史订单
		btnHisOrderList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HistoryOrdersActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.no_move);
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only logs; the fields for name, score and order figures get no values in this class.
		Log.i(TAG, "请求用户信息");
	}

	/**
	 * Root view cached across onCreateView calls.
	 */
	private View view;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the logout result; a result that arrives without an Intent is ignored.
		if (requestCode == 2) { // 注销登录
			if (data != null) {
				setLogoutFromIntent(data);
				Log.i(TAG, "注销登录。。。。");
			}
		}
	}

	/**
	 * 设置注销数据
	 * 
	 * @param data
	 */
	private void setLogoutFromIntent(Intent data) {
		Activity activity = getActivity();
		SharedPreferences preferences = activity.getSharedPreferences("base64",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// 清空base64.xml中保存的用户
		editor.putString("user", "");
		// Also clears the in-memory static user that other code reads through GlobalVar.
		GlobalVar.user = null;
		editor.commit();

		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.no_move);
		// Finishing the host activity removes it from the back stack, so pressing back on the
		// login screen does not return here.
		getActivity().finish();

	}
}
