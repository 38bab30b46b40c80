/*
 * Reads the JPUSH_CHANNEL meta-data as the channel code. It also maps a detail status to the next
 * status to request, together with the current status's display name.
 */
package com.welbelia.qy.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welbelia.qy.beans.NewStatus;

public class Config {
	// 订单状态名称，下标为状态值
	private static final String[] STATUS_NAMES = { "", "初始化", "等待接单", "待上门确认",
			"上门确认", "维修完成", "工单完成", "出质保关闭", "用户取消订单", "控制台取消订单",
			"师傅取消订单", "时间冲突", "开始维修", "师傅已响应", "维修可实施检查" };

	/**
	 * 渠道号：AndroidManifest 中 application 的 meta-data JPUSH_CHANNEL，没有时为 ""
	 */
	public static String getChannelCode(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Absent meta-data or an absent key falls through to "".
			if (info.metaData != null && info.metaData.get("JPUSH_CHANNEL") != null) {
				return info.metaData.get("JPUSH_CHANNEL").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 由当前明细状态得到确认按钮要请求的下一个状态，name 为当前状态的名称
	 */
	public static NewStatus update_status(int stauts) {
		int next;
		// The forward chain is 2, 3, 4, 14, 12, 5, 6. Status 13 also leads to 4, and 7, 10 and 11
		// all lead to 11.
		switch (stauts) {
		case 2:
			next = 3;
			break;
		case 3:
		case 13:
			next = 4;
			break;
		case 4:
			next = 14;
			break;
		case 14:
			next = 12;
			break;
		case 12:
			next = 5;
			break;
		case 5:
			next = 6;
			break;
		case 7:
		case 10:
		case 11:
			next = 11;
			break;
		// Any other value, such as 6, is returned unchanged.
		default:
			next = stauts;
			break;
		}
		// Names come from the array indexed by status, so 4 gives "上门确认"; values outside 0 to 14
		// get "".
		String name = stauts >= 0 && stauts < STATUS_NAMES.length ? STATUS_NAMES[stauts] : "";
		return new NewStatus(next, name);
	}
}
