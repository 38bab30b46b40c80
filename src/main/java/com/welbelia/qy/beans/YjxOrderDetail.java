/*
 * Holds one line of a service order as a serializable bean extending YjxPage, keyed by id and tied
 * to an order through oid. It carries the worker card number, service type codes, Long time fields
 * from date_init to date_fee plus date_appointment, quantity, score, fee, material cost and
 * display names. Fields with initializers default to "" or -1; stauts, score and fee start null,
 * and material_cost is a primitive starting at 0.0.
 */
package com.welbelia.qy.beans;

import java.io.Serializable;

public class YjxOrderDetail extends YjxPage implements Serializable{
	/**
	 * Starts at -1, so a detail that was never given an id shows that sentinel rather than null.
	 */
	private Long id = new Long(-1); //  流水号
	private String oid = ""; //  订单号
	/**
	 * Has no initializer, so it is null until set, unlike the -1 defaults around it.
	 */
	private Integer stauts; //  状态
	private String wcardno = ""; //  工作证
	private String stid = ""; //  服务类型
	private String sid = ""; //  子服务类型(关键服务)
	/**
	 * Each date field is an independent Long defaulting to -1, and no order among them is checked,
	 * such as date_start before date_end.
	 */
	private Long date_init = new Long(-1); //  初接订单时间
	private Long date_verify = new Long(-1); //  确认时间
	private Long date_enter = new Long(-1); //  到达时间
	private Long date_start = new Long(-1); //  开始时间
	private Long date_end = new Long(-1); //  结束时间
	private Long date_fee = new Long(-1); //  结算时间
	private Short feetype = new Short((short) -1); //  缴费类型
	/**
	 * cnt is a Long here but an Integer in Recheck, and YjxOrderDetailNoCnt has no cnt at all, so
	 * copying between these beans needs a conversion or drops the count.
	 */
	private Long cnt = new Long(-1); //  数量
	private Integer score; //  评分
	/**
	 * Nullable Double, unlike the primitive material_cost; adding the two while fee is unset
	 * throws NullPointerException on unboxing rather than giving just the material cost.
	 */
	private Double fee; //  费用
	private Long date_appointment = new Long(-1); //  预约时间
	private String description = ""; //  描述
	private Long svrnum = new Long(-1); //  服务人数
	private String wname = "";//服务师傅名
	private String sname = "";//服务名称
	private String stname = "";//服务类型名
	private double material_cost = 0.0;//材料费
	
	
	
	
	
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

	public void setFeetype(Short feetype) {
		this.feetype = feetype;
	}

	public Short getFeetype() {
		return feetype;
	}

	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}

	public Long getCnt() {
		return cnt;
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
