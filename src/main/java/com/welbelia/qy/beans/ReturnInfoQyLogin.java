/*
 * Extends ReturnInfo with a YjxApplyjob payload, which the no-arg constructor leaves as a fresh
 * default instance rather than null.
 */
package com.welbelia.qy.beans;

public class ReturnInfoQyLogin extends ReturnInfo{


	private YjxApplyjob data = new YjxApplyjob();
	

	public ReturnInfoQyLogin() {
		
	}

	public ReturnInfoQyLogin(int code,String msg,YjxApplyjob yapply) {
		super(code,msg);
		this.data = yapply;
	}

	public YjxApplyjob getData() {
		return data;
	}

	public void setData(YjxApplyjob data) {
		this.data = data;
	}
	
	
	
}
