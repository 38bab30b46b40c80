/*
 * Binds a list of orders to rows that show the order number, service name, total fee, creation
 * time and a status label, and opens the order detail screen when a row is tapped. Rows are
 * recycled through a ViewHolder stored as the view's tag. A tap places the chosen order in the
 * static GlobalVar.order_full before starting OrderDetailActivity with an intent that carries no
 * extras.
 */
package com.welbelia.qy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.qy.R;
import com.welbelia.qy.activity.OrderDetailActivity;
import com.welbelia.qy.beans.YjxOrderFullInfo;
import com.welbelia.qy.common.GlobalVar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单列表适配器
 * 
 */
public class OrderListAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference, and getCount and getItem read it directly on every
	 * call.
	 */
	private List<YjxOrderFullInfo> mOrders;
	private Context mCtx;
	protected static final String TAG = "OrderListAdapter";
	/**
	 * The context must be an Activity, because the row click casts it to Activity to set the
	 * transition animation.
	 */
	public OrderListAdapter(List<YjxOrderFullInfo> listOrder, Context ctx) {
		mOrders = listOrder;
		mCtx = ctx;
	}

	@Override
	public int getCount() {
		return mOrders.size();
	}

	@Override
	public YjxOrderFullInfo getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the list position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
		//创建视图以及视图持有者
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.order_list_item,parentView, false);
            //初始化视图
			holder.tvOid = (TextView) convertView.findViewById(R.id.tv_oid);
			holder.tvTotalFee = (TextView) convertView.findViewById(R.id.tv_TotalFee);
			holder.tvServiceName = (TextView) convertView.findViewById(R.id.tv_sname);
			holder.order_item = (LinearLayout) convertView.findViewById(R.id.order_item);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_Status);
			convertView.setTag(holder);
		} else {
			//直接引用
			holder = (ViewHolder) convertView.getTag();
		}
		//根据Superstatus改变背景颜色
		if(1 == getItem(position).getSuperstatus()){
		    holder.order_item.setBackgroundColor(0xffffefd3);
		    Log.e(TAG, "Oid= " + getItem(position).getOid() + " ,Superstatus=" + getItem(position).getSuperstatus());
		}else{
			holder.order_item.setBackgroundColor(0xffffffff);
			Log.e(TAG, "Oid= " + getItem(position).getOid() + " ,Superstatus=" + getItem(position).getSuperstatus());
		}
		
		//订单号
		holder.tvOid.setText(getItem(position).getOid());
		//服务名
		holder.tvServiceName.setText(getItem(position).getSname());
		//总费用
		int feeAccount;
		// An empty fee or material cost counts as 0. A decimal one is truncated, so "45.8" becomes
		// 45. For example, 45 + 12 shows "57".
		if("".equals(getItem(position).getFeeaccount())){
			feeAccount = 0;
		}
		else feeAccount = (int) Double.parseDouble(getItem(position).getFeeaccount());
		int materialCost = "".equals(getItem(position).getMaterial_cost()) ? 0 : (int) Double.parseDouble(getItem(position).getMaterial_cost());
		holder.tvTotalFee.setText(String.valueOf(feeAccount + materialCost));		
		//创建日期
		Long timeStamp = getItem(position).getDate_create();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm",Locale.getDefault());
	    String date = sdf.format(new Date(timeStamp * 1000L));//毫秒
	    holder.tvDate.setText(date+"");
		//订单状态
	    switch (getItem(position).getStauts()) {
		case 1:
		    holder.tvStatus.setText("初始化");
			break;
		case 2:
		    holder.tvStatus.setText("等待接单");
			break;
		case 3:
			holder.tvStatus.setText("待上门确认");
			break;
		case 4:
			holder.tvStatus.setText("上门确认");
			break;
		case 5:
			holder.tvStatus.setText("维修完成");
			break;
		case 6:
			holder.tvStatus.setText("工单完成");
			break;
		case 7:
			holder.tvStatus.setText("出质保关闭");
			break;
		case 8:
			holder.tvStatus.setText("用户取消订单");
			break;
		case 9:
			holder.tvStatus.setText("控制台取消订单");
			break;
		case 10:
			holder.tvStatus.setText("师傅取消订单");
			break;
		case 11:
			holder.tvStatus.setText("时间冲突");
			break;
		case 12:
			holder.tvStatus.setText("开始维修");
			break;
		case 13:
			holder.tvStatus.setText("师傅已响应");
			break;
		case 14:
			holder.tvStatus.setText("维修可实施检查");
			break;
		default:
		    holder.tvStatus.setText("");
			break;
		}
		
		//各个订单条目添加监听器
		holder.order_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//传递当前条目的订单数据并跳转到订单详情界面
				GlobalVar.order_full = getItem(position);
				Log.i(TAG, getItem(position).toString());
				Intent intent = new Intent();
				intent.setClass(mCtx, OrderDetailActivity.class);
				mCtx.startActivity(intent);
				((Activity) mCtx).overridePendingTransition(R.anim.in_from_right, R.anim.no_move);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so that getView looks them up only once for each inflated row.
	 */
	static class ViewHolder {
		TextView tvOid;			//订单号
		TextView tvTotalFee;	//总费用
		TextView tvStatus;		//订单状态
		TextView tvServiceName;	//服务名
		TextView tvDate;		//创建日期
		TextView tvTime;
		LinearLayout order_item;
	}

}
