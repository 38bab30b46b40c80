/*
 * Mirrors YjxOrderDetail field for field, with the same defaults, except that it has no cnt field
 * or accessors, so a serialized form of it carries no count.
 */
package com.welbelia.qy.beans;

import java.io.Serializable;

public class YjxOrderDetailNoCnt extends YjxPage implements Serializable{
	/**
	 * id and the Long date fields below default to -1 as unset markers, while stauts has no
	 * initializer and starts as null.
	 */
	private Long id = new Long(-1); 
	private String oid = ""; 
	private Integer stauts; 
	private String wcardno = ""; 
	private String stid = ""; 
	private String sid = ""; 
	/**
	 * The date fields are set one by one, and no ordering among them is checked.
	 */
	private Long date_init = new Long(-1); 
	private Long date_verify = new Long(-1); 
	private Long date_enter = new Long(-1); 
	private Long date_start = new Long(-1); 
	private Long date_end = new Long(-1); 
	private Long date_fee = new Long(-1); 
	private Short feetype = new Short((short) -1); 
	/**
	 * Null until set, so code that unboxes it must check first.
	 */
	private Integer score; //  评分
	/**
	 * Nullable Double, unlike material_cost below; summing the two while fee is unset throws
	 * NullPointerException on unboxing.
	 */
	private Double fee; //  费用
	private Long date_appointment = new Long(-1); //  预约时间
	private String description = ""; //  描述
	private Long svrnum = new Long(-1); //  服务人数
	private String wname = "";//服务师傅名
	private String sname = "";//服务名称
	private String stname = "";//服务类型名
	/**
	 * Primitive double starting at 0.0, so an unset material cost and a zero one look the same.
	 */
	private double material_cost = 0.0;
	
	public double getMaterial_cost() {
		return material_cost;
	}
	public void setMaterial_cost(double material_cost) {
		this.material_cost = material_cost;
	}
	public String getWname() {
		return wname;
	}
	public void setWname(String wname) {
		this.wname = wname;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getStname() {
		return stname;
	}
	public void setStname(String stname) {
		this.stname = stname;
	}
	/**
	 * Accepts null, which replaces the -1 default; getId then returns null, and the other boxed
	 * setters behave the same way.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	public Long getId() {
		return id;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getOid() {
		return oid;
	}
	public void setStauts(Integer stauts) {
		this.stauts = stauts;
	}
	public Integer getStauts() {
		return stauts;
	}
	public void setWcardno(String wcardno) {
		this.wcardno = wcardno;
	}
	public String getWcardno() {
		return wcardno;
	}
	public void setStid(String stid) {
		this.stid = stid;
	}
	public String getStid() {
		return stid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSid() {
		return sid;
	}
	public void setDate_init(Long date_init) {
		this.date_init = date_init;
	}
	public Long getDate_init() {
		return date_init;
	}
	public void setDate_verify(Long date_verify) {
		this.date_verify = date_verify;
	}
	public Long getDate_verify() {
		return date_verify;
	}
	public void setDate_enter(Long date_enter) {
		this.date_enter = date_enter;
	}
	public Long getDate_enter() {
		return date_enter;
	}
	public void setDate_start(Long date_start) {
		this.date_start = date_start;
	}
	public Long getDate_start() {
		return date_start;
	}
	public void setDate_end(Long date_end) {
		this.date_end = date_end;
	}
	public Long getDate_end() {
		return date_end;
	}
	public void setDate_fee(Long date_fee) {
		this.date_fee = date_fee;
	}
	public Long getDate_fee() {
		return date_fee;
	}
	/**
	 * feetype starts as a Short of -1, and the setter stores any value given without a range
	 * check.
	 */
	public void setFeetype(Short feetype) {
		this.feetype = feetype;
	}
	public Short getFeetype() {
		return feetype;
	}
	
	public void setScore(Integer score) {
		this.score = score;
	}
	public Integer getScore() {
		return score;
	}


	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Double getFee() {
		return fee;
	}

	public void setDate_appointment(Long date_appointment) {
		this.date_appointment = date_appointment;
	}

	public Long getDate_appointment() {
		return date_appointment;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setSvrnum(Long svrnum) {
		this.svrnum = svrnum;
	}

	public Long getSvrnum() {
		return svrnum;
	
}
}
