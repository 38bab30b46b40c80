/*
 * Carries a numeric code and a message, and can build itself from JSON text with fastjson, falling
 * back to code -1 when parsing throws.
 */
package com.welbelia.qy.beans;

import com.alibaba.fastjson.JSON;

public class ReturnInfo {

	private int code = 0;
	private String msg = "";



	/**
	 * Sets code to -1 over the field initializer of 0, so a bare instance reports -1 with an empty
	 * msg.
	 */
	public ReturnInfo() {
		this.code = -1;
		this.msg = "";
	}

	public ReturnInfo(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

    
	
	public static ReturnInfo getReturnInfo(String sourceStr)
	{
		// This default survives only if parseObject throws; otherwise whatever parseObject returns
		// replaces it.
		ReturnInfo rt = new ReturnInfo(-1,"解析文本异常");
		
		try
		{
			rt = JSON.parseObject(sourceStr,ReturnInfo.class);
		}catch(Exception e)
		{
			System.out.println(sourceStr+"  解析到ReturnInfo失败");
		}
		
		return rt;
	}
	
	
	public static void main(String[] args)
	{
		ReturnInfo t = new ReturnInfo();
		System.out.println(JSON.toJSONString(t));
	}
	
}
