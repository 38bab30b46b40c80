/*
 * Holds an order id, phone number and amount for a deposit deduction, with the amount kept as a
 * String, unlike the Double in YjxCashAccount.
 */
package com.welbelia.qy.beans;

public class DeductDeposit {

	private String cashorderid;
	private String phonenum;
	private String cashamount;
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
	public String getCashamount() {
		return cashamount;
	}
	public void setCashamount(String cashamount) {
		this.cashamount = cashamount;
	}
	
}
