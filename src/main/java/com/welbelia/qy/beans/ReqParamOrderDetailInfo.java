/*
 * Extends ReqParam with a single String data payload.
 */
package com.welbelia.qy.beans;

public class ReqParamOrderDetailInfo extends ReqParam{

	String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
