/*
 * Lists the signed-in worker's past orders in a pull-to-refresh list with two tabs. getServiceList
 * posts a JSON body holding the worker card number, page and page size to Server_IP +
 * /oss/api/coresevlet. showOrderList parses the reply and sorts orders by status into
 * listOrderSave and listOrderClean. initLayout creates the list view, both order lists and the
 * adapter, and must run before the first request because the response handler writes to them. The
 * page counters are shared between the refresh listener and the failure paths, and a tapped order
 * is passed on through GlobalVar.order_full.
 */
package com.welbelia.qy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welbelia.qy.R;
import com.welbelia.qy.adapter.OrderListAdapter;
import com.welbelia.qy.application.YjxApplication;
import com.welbelia.qy.beans.YjxOrderFullInfo;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.utils.RoundImageView;
import com.welbelia.qy.utils.SPUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryOrdersActivity extends Activity {

	protected static final String TAG = "HistoryOrdersActivity";

	ImageView ivTopBarMenu, ivTopSetting;
	TextView tvTopBarTitle;
	RoundImageView rivTopBarBack;
	PullToRefreshListView ptrListView;
	TextView tv_clean,tv_save;
	OrderListAdapter odListAdapter;
	private String Server_IP;
	/**
	 * Holds orders with status 8, 9 or 10; shown after tv_clean is tapped.
	 */
	List<YjxOrderFullInfo> listOrderClean;
	/**
	 * Holds orders with status 6; this is the list shown when the screen opens.
	 */
	List<YjxOrderFullInfo> listOrderSave;

	/**
	 * page stays 1 and is what every pull-down reloads; nextPage is the page the next pull-up asks
	 * for, advanced when that request is sent and stepped back when it fails.
	 */
	protected int page = 1;
	protected int pageSize = 1000;
	protected int nextPage = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_orders);
		// Registers this activity with the application object.
		YjxApplication.getInstance().addActivity(this);

		Server_IP = getResources().getString(R.string.server_ip);
		// 初始化TopBar
		initTopbar();

		// 初始化布局，并从网络获取本人历史工单
		initLayout();
		// The first load counts as a pull-down, so both lists are filled from page 1.
		getServiceList(page, pageSize, true);
	}

	/**
	 * 向服务器请求服务列表
	 * 
	 * @param page
	 * @param pageSize
	 */
	private void getServiceList(int page, int pageSize, final boolean isPullDown) {
		YjxOrderFullInfo odfi = new YjxOrderFullInfo();
		// The user is loaded from preferences only while the shared GlobalVar.user is unset, and
		// the result stays there for later calls.
		if (null == GlobalVar.user) {
			GlobalVar.user = SPUtils
					.readUserFromPreferences(getApplicationContext());
		}
		odfi.setWcardno(GlobalVar.user.getWcardno());

		odfi.setPage(page);
		odfi.setPageSize(pageSize);

		Gson gson = new Gson();
		String json = gson.toJson(odfi);
		Log.i(TAG, "请求订单列表json=" + json);

		StringEntity se = null;
		try {
			// If encoding fails, se stays null and is still set as the body below.
			se = new StringEntity(json);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		RequestParams params = new RequestParams();
		// The single endpoint picks its service from eventno, 1013 here; the other fixed
		// parameters are sent with every request.
		params.addQueryStringParameter("eventno", "1013");
		params.addQueryStringParameter("devicetype", "Win32");
		params.addQueryStringParameter("screensize", "1080*1920");
		params.addQueryStringParameter("apptype", "1");
		params.setBodyEntity(se);
		params.setContentType("application/json");

		HttpUtils http = new HttpUtils();
		http.configResponseTextCharset("utf-8");
		http.send(HttpRequest.HttpMethod.POST, Server_IP + "/oss/api/coresevlet",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, Server_IP + "订单列表,成功" + "retJson： "
								+ responseInfo.result);
						showOrderList(responseInfo.result, isPullDown);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "获取订单列表失败：" + msg);
						error.printStackTrace();
						// Undoes the nextPage++ done when the pull-up was sent, so the same page
						// is asked for again; a failed request for page 2 leaves nextPage at 2
						// instead of 3.
						if (!isPullDown) nextPage--;
						ptrListView.onRefreshComplete();
					}

				});
	}

	protected void showOrderList(String resJson, boolean isPullDown) {
		// A null or empty body changes nothing and does not call onRefreshComplete.
		if (null != resJson && !"".equals(resJson)) {
			try {
				JSONObject rootJson;
				rootJson = new JSONObject(resJson);
				// Code 0 carries the orders in the data array; any other code shows 没有更多了.
				int code = rootJson.getInt("code");
				if (code == 0) {
					// 成功
					JSONArray jsonArray = rootJson.getJSONArray("data");
					Gson gson = new Gson();
					// On a pull-down the clean list is emptied before either branch runs, but the
					// save list is emptied only in the else branch.
					if (isPullDown) listOrderClean.clear();

					// 成功获取记录
					if (listOrderSave.size() == 0 || jsonArray.length() == 0) {
						// 列表为空，还没有记录
						for (int i = 0; i < jsonArray.length(); i++) {
							YjxOrderFullInfo odfi = gson.fromJson(
									jsonArray.get(i).toString(),
									YjxOrderFullInfo.class);
							// Status 6 goes to listOrderSave, 8, 9 or 10 to listOrderClean, and
							// any other status is dropped.
							if (odfi.getStauts() == 6 ) {//工单状态 
								listOrderSave.add(odfi);
							}else if(odfi.getStauts() == 8|| odfi.getStauts() == 9|| odfi.getStauts() == 10){
								listOrderClean.add(odfi);
							}
						}
						// Notifies whichever adapter is attached at the moment, which the tab
						// buttons replace.
						odListAdapter.notifyDataSetChanged();

						ptrListView.onRefreshComplete();

						Log.i(TAG, "带承接工单 " + listOrderSave.size() + " 条记录。");

						return;

					} else {
						// 已经有缓存记录，则判断是下拉还是拉到底，如果是下拉，则清空缓存
						if (isPullDown)
							listOrderSave.clear();

						for (int i = 0; i < jsonArray.length(); i++) {
							YjxOrderFullInfo odfi = gson.fromJson(
									jsonArray.get(i).toString(),
									YjxOrderFullInfo.class);
							if (odfi.getStauts() == 6) {//工单状态
								listOrderSave.add(odfi);
							}else if(odfi.getStauts() == 8|| odfi.getStauts() == 9|| odfi.getStauts() == 10){
								listOrderClean.add(odfi);
							}
						}
						odListAdapter.notifyDataSetChanged();

						ptrListView.onRefreshComplete();

						Log.i(TAG, "带承接工单 " + listOrderSave.size() + " 条记录。");

						return;
					}

				} else {
					// On a pull-up a non-zero code lowers nextPage by one.
					Toast.makeText(getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
					if (!isPullDown) nextPage--;
					ptrListView.onRefreshComplete();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ptrListView.onRefreshComplete();
			}
		}
	}

	private void initTopbar() {
		ivTopBarMenu = (ImageView) findViewById(R.id.menu);
		ivTopBarMenu.setVisibility(View.INVISIBLE);
		ivTopSetting = (ImageView) findViewById(R.id.top_bar_setting);
		ivTopSetting.setVisibility(View.INVISIBLE);
		tvTopBarTitle = (TextView) findViewById(R.id.top_bar_txt);
		tvTopBarTitle.setText("历史工单");
		rivTopBarBack = (RoundImageView) findViewById(R.id.top_bar_iv_back);
		rivTopBarBack.setVisibility(View.VISIBLE);
		rivTopBarBack.setImageResource(R.drawable.left_arrow);
		rivTopBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
			}
		});
	}

	/**
	 * 布局初始化
	 */
	private void initLayout() {
		// 几个按钮
		tv_clean = (TextView) findViewById(R.id.tv_yet_spent);
		tv_save = (TextView) findViewById(R.id.tv_not_spending);

		// 拉拉表控件
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
		listOrderSave = new ArrayList<YjxOrderFullInfo>();
		listOrderClean = new ArrayList<YjxOrderFullInfo>();
		// The screen opens on the status-6 list.
		odListAdapter = new OrderListAdapter(
				listOrderSave, this);
		ptrListView.setAdapter(odListAdapter);
		ptrListView.setVisibility(View.VISIBLE);

		// 设置拉拉表的模式
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);// 可以拉下（改变模式），可以拉上
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1, pull-up asks for the next page.
				if (ptrListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getServiceList(page, pageSize, true);
				} else {
					// The current nextPage is sent and then incremented, so the first pull-up asks
					// for page 2 and leaves nextPage at 3.
					getServiceList(nextPage++, pageSize, false);
				}
			}
		});

		// 设置点击事件
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 显示工单详情
				GlobalVar.order_full = (YjxOrderFullInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(HistoryOrdersActivity.this,
						OrderDetailActivity.class);
				startActivity(intent);
			}
		});
		
		//设置按钮点击事件
				tv_clean.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The selected tab is drawn in black and the other in hist_color.
						tv_clean.setTextColor(getResources().getColor(R.color.black));
						tv_save.setTextColor(getResources().getColor(R.color.hist_color));
						// Switching tabs attaches a new adapter over the other list; neither list
						// is reloaded, and later refreshes keep filling both.
						odListAdapter = new OrderListAdapter(
								listOrderClean, HistoryOrdersActivity.this);
						ptrListView.setAdapter(odListAdapter);
						odListAdapter.notifyDataSetChanged();

					}
				});
				
				tv_save.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View arg0) {
						tv_clean.setTextColor(getResources().getColor(R.color.hist_color));
						tv_save.setTextColor(getResources().getColor(R.color.black));
						odListAdapter = new OrderListAdapter(
								listOrderSave, HistoryOrdersActivity.this);
						ptrListView.setAdapter(odListAdapter);
						odListAdapter.notifyDataSetChanged();

					}
				});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-out-to-the-right exit as the back arrow.
		overridePendingTransition(R.anim.no_move,R.anim.out_to_right);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
