/*
 * Holds oid, cnt, fee, sname and material cost as public fields that also have getters and
 * setters, so callers can bypass the accessors.
 */
package com.welbelia.qy.beans;

public class Recheck {

	public String oid;
	/**
	 * Boxed Integer, so it is null until set, while fee and material_cost are primitives that
	 * start at 0.0.
	 */
	public Integer cnt;
	public double fee;
	public String sname;
	public double material_cost; 
	
	
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public Integer getCnt() {
		return cnt;
	}
	public void setCnt(Integer cnt) {
		this.cnt = cnt;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public double getMaterial_cost() {
		return material_cost;
	}
	public void setMaterial_cost(double material_cost) {
		this.material_cost = material_cost;
	}	
	
	
}
