/*
 * Holds the header of a customer order as a serializable bean: oid, customer id, an accesstype
 * code, caller and contact numbers, address, fee account, creation time, an isFrist flag and a
 * status.
 */
package com.welbelia.qy.beans;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so Java serialization derives one from the class
 * shape, and any field change alters it and breaks reading of streams written before.
 */
public class YjxOrder implements Serializable {

	private String oid = ""; //  编号
	private Long cid = new Long(-1); //  客户
	private String openid = ""; //  openid
	private Short accesstype = new Short((short) -1); //  接入方式
	private String caller_tel = ""; //  来电话码
	private String real_tel = ""; //  实际联系电话
	private String real_address = ""; //  实际地址
	private String feeaccount = ""; //  账号
	private Long date_create = new Long(-1); //  创建时间
	private String isFrist = "";
	/**
	 * Primitive long defaulting to 0, whereas cid, accesstype and date_create default to -1.
	 */
	private long status = 0;
	
	
	
	/**
	 * Prints only oid, real_tel, real_address and status, with a space before each comma, e.g.
	 * oid=A1 ,real_tel=555 ,real_address=X ,status=2; the other fields never appear in output
	 * built from it.
	 */
	public String toString()
	{
		return "oid="+this.oid+" ,real_tel="+this.real_tel+" ,real_address="+this.real_address+" ,status="+this.status;
	}
	

	public String getIsFrist() {
		return isFrist;
	}

	public void setIsFrist(String isFrist) {
		this.isFrist = isFrist;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOid() {
		return oid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public Long getCid() {
		return cid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setAccesstype(Short accesstype) {
		this.accesstype = accesstype;
	}

	public Short getAccesstype() {
		return accesstype;
	}

	public void setCaller_tel(String caller_tel) {
		this.caller_tel = caller_tel;
	}

	public String getCaller_tel() {
		return caller_tel;
	}

	public void setReal_tel(String real_tel) {
		this.real_tel = real_tel;
	}

	public String getReal_tel() {
		return real_tel;
	}

	public void setReal_address(String real_address) {
		this.real_address = real_address;
	}

	public String getReal_address() {
		return real_address;
	}

	public void setFeeaccount(String feeaccount) {
		this.feeaccount = feeaccount;
	}

	public String getFeeaccount() {
		return feeaccount;
	}

	public void setDate_create(Long date_create) {
		this.date_create = date_create;
	}

	public Long getDate_create() {
		return date_create;
	}

}
