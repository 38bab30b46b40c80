/*
 * Request body with the phone number, the code in pwd and a channel id; every field starts as "".
 */
package com.welbelia.qy.beans;

/**
 * 登录与获取验证码的请求体
 */
public class YjxWorkerLogin {
	private String tel = "";// 手机号
	private String pwd = "";// 验证码
	private String channelid = "";// 渠道号

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
}
