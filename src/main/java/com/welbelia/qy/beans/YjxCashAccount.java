package com.welbelia.qy.beans;

/**
 * Same fields as DeductDeposit, but cashamount is a Double that stays null until set.
 */
public class YjxCashAccount {

	private String cashorderid;
	private String phonenum;
	private Double cashamount;
	public String getCashorderid() {
		return cashorderid;
	}
	public void setCashorderid(String cashorderid) {
		this.cashorderid = cashorderid;
	}
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public Double getCashamount() {
		return cashamount;
	}
	public void setCashamount(Double cashamount) {
		this.cashamount = cashamount;
	}

	
}
