/*
 * Static slots shared by the whole process for the current worker, the order being viewed and the
 * latest location; each is null until assigned.
 */
package com.welbelia.qy.common;

import com.welbelia.qy.beans.YJXWorkerLocation;
import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.beans.YjxOrderFullInfo;

/**
 * 全局变量：当前师傅、当前查看的订单、最近一次定位
 */
public class GlobalVar {
	public static YjxApplyjob user;
	public static YjxOrderFullInfo order_full;
	public static YJXWorkerLocation workerLocation;
}
