/*
 * Extends ReqParam with a ReqParamUser data payload.
 */
package com.welbelia.qy.beans;

public class ReqParamUserInfo extends ReqParam{
    
	ReqParamUser data;

	public ReqParamUser getData() {
		return data;
	}

	public void setData(ReqParamUser data) {
		this.data = data;
	}
    
}
