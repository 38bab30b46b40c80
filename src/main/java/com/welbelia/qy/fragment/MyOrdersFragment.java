/*
 * Shows the signed-in worker's orders in a pull-to-refresh list that loads pages from the server.
 * onResume and each pull call getServiceList, which posts a JSON page request and, on success,
 * hands the reply to showOrderList. showOrderList parses the reply, drops orders with some status
 * values, and then fills, replaces or extends listOrder, the list given to the adapter. The
 * pull-up handler, the failure callback and showOrderList share nextPage and together keep it at
 * the next page to fetch. A tapped order reaches the detail screen through GlobalVar.order_full.
 */
package com.welbelia.qy.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.welbelia.qy.activity.OrderDetailActivity;
import com.welbelia.qy.adapter.OrderListAdapter;
import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.beans.YjxOrderFullInfo;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.utils.SPUtils;
import com.welbelia.qy.utils.WaitingDialogUtil;
import com.welbelia.qy.wxapi.NetWorkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyOrdersFragment extends Fragment {

	public static final String TAG = "MyOrdersFragment";

	/**
	 * Worker read from preferences; getServiceList reloads it when null and sends its wcardno with
	 * every request.
	 */
	YjxApplyjob user;
	private String Server_IP;
	LinearLayout layNoOrder;
	PullToRefreshListView ptrListView;
	/**
	 * Changed in place by showOrderList, which then calls notifyDataSetChanged on the adapter
	 * built over it.
	 */
	List<YjxOrderFullInfo> listOrder;
	OrderListAdapter odListAdapter;

	protected final int DEFPAGE = 1; // 默认页码
	/**
	 * Each request asks for 50 orders; nextPage starts at 2 because onResume and pull-down load
	 * page 1.
	 */
	protected int pageSize = 50;
	protected int nextPage = DEFPAGE + 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept in the view field, so it is inflated only on the first call and
		// reused after that.
		if (view == null) {
			view = inflater
					.inflate(R.layout.fragment_my_orders, container, false);
		}

		// A reused view may still be attached from an earlier call, and a view can have only one
		// parent, so it is detached before being returned for the container to add again.
		ViewGroup parent = (ViewGroup) view.getParent();

		if (parent != null) {
			parent.removeView(view);
		}

		// Runs on every call, so each call builds a new listOrder and adapter and sets them on the
		// same list view.
		initLayout();
		// onResume runs after onCreateView, so the server base is set before the first request.
		Server_IP = getResources().getString(R.string.server_ip);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 as a pull-down; showOrderList decides how the reply merges
		// with what is shown.
		if (NetWorkUtil.isNetworkAvailable(getActivity()))
			getServiceList(DEFPAGE, pageSize, true);
	}

	private void initLayout() {
		user = SPUtils.readUserFromPreferences(getActivity());

		ptrListView = (PullToRefreshListView) view
				.findViewById(R.id.ptrListView);
		listOrder = new ArrayList<YjxOrderFullInfo>();
		odListAdapter = new OrderListAdapter(listOrder, getActivity());
		ptrListView.setAdapter(odListAdapter);

		layNoOrder = (LinearLayout) view.findViewById(R.id.noOrder);

		ptrListView.setVisibility(View.VISIBLE);
		// BOTH enables the header and footer pulls, which onRefresh tells apart with
		// getCurrentMode.
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);

		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked order goes to the next screen in the static GlobalVar.order_full;
				// the Intent carries no extras.
				GlobalVar.order_full = (YjxOrderFullInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), OrderDetailActivity.class);
				startActivity(intent);
			}

		});
		// 设置刷新监听器
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 更新下拉时提示内容
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				Log.d(TAG, "mPtrListView1 on refresh....");

				// The header means pull-down: reload page 1 and replace the list. The footer means
				// pull-up: append the next page. Post-increment sends the current value, so the
				// first pull-up asks for page 2 and leaves nextPage at 3. Page 1 loaded sets it
				// back to 2.
				if (ptrListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getServiceList(DEFPAGE, pageSize, true);
				} else if (ptrListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getServiceList(nextPage++, pageSize, false);
				}
			}
		});
	}

	/**
	 * Writes the worker with Java object serialization, Base64-encodes the bytes and stores the
	 * text under "yjxworker" in the private "base64" preferences file. If the object does not
	 * implement Serializable, writeObject throws NotSerializableException, an IOException, which
	 * is caught and printed, and nothing is stored.
	 */
	public void saveUserToPreferences(YjxApplyjob user) {
		SharedPreferences preferences = getActivity().getSharedPreferences("base64",
				Context.MODE_PRIVATE);
		// 创建字节输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 创建对象输出流，并封装字节流
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(user);
			// 将字节流编码成base64的字符窜
			String productBase64 = new String(
					Base64.encodeBase64(baos.toByteArray()));
			SharedPreferences.Editor editor = preferences.edit();
			// 将编码后的字符串写到base64.xml文件中
			editor.putString("yjxworker", productBase64);
			// commit writes synchronously and blocks the calling thread until the file is written.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "用户信息存储成功");
	}

	/**
	 * Root view cached across onCreateView calls.
	 */
	private View view;

	/**
	 * Sends one page request and passes isPullDown into the callbacks, where it picks replace or
	 * append and whether nextPage is undone. For example, a pull-up sends page 2 and leaves
	 * nextPage at 3; if that request fails, nextPage goes back to 2.
	 */
	private void getServiceList(int page, int pageSize, final boolean isPullDown) {
		if (NetWorkUtil.isNetworkAvailable(getActivity())) {
			// Each of the two callbacks dismisses this dialog.
			final ProgressDialog waitDia = WaitingDialogUtil.showDialog(
					getActivity(), "加载中...");// 执行网络请求的时候弹出一个进度条，提升用户体验
			YjxOrderFullInfo odfi = new YjxOrderFullInfo();
			if (user == null) {
				user = SPUtils.readUserFromPreferences(getActivity());
			}
			// Gson puts wcardno, page and pageSize into the JSON body, for example page 1 with
			// pageSize 50.
			odfi.setWcardno(user.getWcardno());
			odfi.setPage(page);
			odfi.setPageSize(pageSize);
			Gson gson = new Gson();
			String json = gson.toJson(odfi);
			Log.i(TAG, "请求订单列表json122=" + json);
			StringEntity se = null;
			try {
				se = new StringEntity(json);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			RequestParams params = new RequestParams();
			// These query-string fields go with every request, alongside the JSON body.
			params.addQueryStringParameter("eventno", "1013");
			params.addQueryStringParameter("devicetype", "Win32");
			params.addQueryStringParameter("screensize", "1080*1920");
			params.addQueryStringParameter("apptype", "1");

			params.setBodyEntity(se);
			params.setContentType("application/json");

			HttpUtils http = new HttpUtils();
			// 这里确保请求文字的编码
			http.configResponseTextCharset("utf-8");
			// send returns at once, and the result arrives later in onSuccess or onFailure.
			http.send(HttpRequest.HttpMethod.POST, Server_IP + "/oss/api/coresevlet",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i(TAG, Server_IP + "订单列表,成功retJson： "
									+ responseInfo.result);
							// showOrderList ends the pull refresh itself, so only the dialog is
							// closed here.
							showOrderList(responseInfo.result, isPullDown);
							WaitingDialogUtil.dismissDialog(waitDia);// 请求网络成功，取消进度条对话框
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i(TAG, "获取订单列表失败：" + msg);
							error.printStackTrace();
							WaitingDialogUtil.dismissDialog(waitDia);// 请求网络失败，取消进度条对话框
							// Undoes the post-increment from a pull-up, so the next pull-up asks
							// for the same page again.
							if (!isPullDown) nextPage--;
							ptrListView.onRefreshComplete();

						}
					});

		} else {
			Toast.makeText(getActivity(), "网络不通畅", Toast.LENGTH_SHORT).show();
			// Ends the pull, so the list does not stay in its refreshing state.
			ptrListView.onRefreshComplete();
		}
	}

	/**
	 * Expects a reply of the form code plus data array, and only code 0 counts as success. Orders
	 * with getStatus 2 or -1, or with getStauts 8, 9 or 10, are skipped. Example: the list holds 5
	 * orders and a pull-down returns 3, one of them with status 2, so the list becomes those 2. If
	 * the same pull-down returns 0 orders, the list stays at 5.
	 */
	protected void showOrderList(String resJson, boolean isPullDown) {
		// A null or empty reply does nothing, not even ending the refresh.
		if (resJson != null && !"".equals(resJson)) {
			try {
				JSONObject rootJson = new JSONObject(resJson);
				int status = rootJson.getInt("code");
				if (status == 0) {
					// After a successful page 1 the next pull-up asks for page 2.
					if (isPullDown) nextPage = DEFPAGE + 1;
					JSONArray jsonArray = rootJson.getJSONArray("data");
					Gson gson = new Gson();
					// An empty list has nothing to clear and an empty page adds nothing, so this
					// branch only appends and never clears.
					if (listOrder.size() == 0 || jsonArray.length() == 0) {
						for (int i = 0; i < jsonArray.length(); i++) { // 数组中有几条工单，就要循环多少次。
							YjxOrderFullInfo odfi = gson.fromJson(jsonArray
									.get(i).toString(),
									YjxOrderFullInfo.class);// 将Json串转化为工单对象。
							if (odfi.getStatus() == 2
									|| odfi.getStatus() == -1
									|| odfi.getStauts() == 9
									|| odfi.getStauts() == 10
									|| odfi.getStauts() == 8) {
								continue;
							}

							listOrder.add(odfi);
						}
						odListAdapter.notifyDataSetChanged();
						ptrListView.onRefreshComplete();
						// The no-order view shows only when nothing is left after filtering.
						layNoOrder.setVisibility(listOrder.isEmpty() ? View.VISIBLE : View.INVISIBLE);
						Log.i(TAG, "带承接工单 " + listOrder.size() + " 条记录。");
					} else {
						if (isPullDown) {
							// Only a pull-down replaces the contents; a pull-up appends the page
							// to the end.
							listOrder.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) { // 数组中有几条工单，就要循环多少次。
							YjxOrderFullInfo odfi = gson.fromJson(jsonArray
									.get(i).toString(),
									YjxOrderFullInfo.class);// 将Json串转化为工单对象。
							if (odfi.getStatus() == 2
									|| odfi.getStauts() == 10
									|| odfi.getStatus() == -1
									|| odfi.getStauts() == 9
									|| odfi.getStauts() == 8) {
								continue;
							}
							listOrder.add(odfi);
						}
						odListAdapter.notifyDataSetChanged();
						ptrListView.onRefreshComplete();
						layNoOrder.setVisibility(listOrder.isEmpty() ? View.VISIBLE : View.INVISIBLE);
						Log.i(TAG, "未支付完成的工单 " + listOrder.size() + " 条记录。");
					}

				} else {
					Toast.makeText(MyOrdersFragment.this.getActivity(),
							"没有更多了", Toast.LENGTH_SHORT).show();
					// On a pull-up a non-zero code undoes the post-increment from onRefresh, so the
					// next pull-up asks for the same page again.
					if (!isPullDown) nextPage--;
					ptrListView.onRefreshComplete();
				}

			} catch (Exception e) {
				// A missing code or data key, or an element Gson cannot map, ends up here, and the
				// refresh is still completed.
				e.printStackTrace();
				ptrListView.onRefreshComplete();
			}
		}
	}

}
