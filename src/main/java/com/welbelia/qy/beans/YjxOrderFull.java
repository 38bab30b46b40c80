/*
 * Groups an order, its selected service details and a card payment record into one request body.
 * It has setters only, so its values are read through serialization.
 */
package com.welbelia.qy.beans;

import java.util.List;

/**
 * 更改工单状态与刷卡支付的请求体：订单、服务明细与卡支付记录
 */
public class YjxOrderFull {
	private YjxOrder order;
	private List<YjxOrderDetail> selectServices;
	private ServicesCardOrder servicesCardOrder;

	public void setOrder(YjxOrder order) {
		this.order = order;
	}

	public void setSelectServices(List<YjxOrderDetail> selectServices) {
		this.selectServices = selectServices;
	}

	public void setServicesCardOrder(ServicesCardOrder servicesCardOrder) {
		this.servicesCardOrder = servicesCardOrder;
	}
}
