/*
 * Describes one list row that merges an order with one of its service details. It extends YjxPage,
 * so the same object also carries page and page size and is Serializable. Most fields start at ""
 * or -1, so absent values read as empty or unset.
 */
package com.welbelia.qy.beans;

/**
 * 订单与其服务明细合在一起的列表项，字段名与服务器返回的 json 一致
 */
public class YjxOrderFullInfo extends YjxPage {
	private static final long serialVersionUID = 1L;
	private String oid = "";// 订单号
	/**
	 * -1 marks an unset customer id, while the Long wrapper still allows null.
	 */
	private Long cid = new Long(-1);// 客户
	private String openid = "";// openid
	private int accesstype;// 接入方式
	private String caller_tel = "";// 来电号码
	private String real_tel = "";// 实际联系电话
	private String real_address = "";// 实际地址
	private String feeaccount = "";// 订单费用
	/**
	 * Timestamps here are seconds since the epoch, and -1 means not yet set.
	 * SPUtils.timeStamp2DateTime turns any value not above 0 into "".
	 */
	private Long date_create = new Long(-1);// 创建时间（秒）
	/**
	 * status belongs to the order while stauts belongs to the detail; Config.update_status takes
	 * the detail value.
	 */
	private int status;// 订单状态
	private int superstatus;// 加急标记，1为加急
	private String cardcurrentmoney = "";// 已刷卡金额
	/**
	 * Defaults to "0" rather than "", so a missing cost still reads as a number.
	 */
	private String material_cost = "0";// 配件费
	private String service_editor = "";// 服务备注
	private Long id = new Long(-1);// 明细流水号
	private int stauts;// 明细状态
	private String wcardno = "";// 工作证
	private String stid = "";// 服务类型
	private String sid = "";// 子服务类型
	private Long date_init = new Long(-1);// 初接订单时间
	private Long date_verify = new Long(-1);// 确认时间
	private Long date_enter = new Long(-1);// 到达时间
	private Long date_start = new Long(-1);// 开始时间
	private Long date_end = new Long(-1);// 结束时间
	private Long date_fee = new Long(-1);// 结算时间
	private int feetype;// 缴费类型
	private Long cnt = new Long(-1);// 数量
	/**
	 * Score and fee have no default and stay null when not set.
	 */
	private Integer score;// 评分
	private Double fee;// 单价
	private Long date_appointment = new Long(-1);// 预约时间（秒）
	private String description = "";// 描述
	private String sname = "";// 服务名称

	public String getOid() {
		return oid;
	}

	public Long getCid() {
		return cid;
	}

	public String getOpenid() {
		return openid;
	}

	public int getAccesstype() {
		return accesstype;
	}

	public String getCaller_tel() {
		return caller_tel;
	}

	public String getReal_tel() {
		return real_tel;
	}

	public void setReal_tel(String real_tel) {
		this.real_tel = real_tel;
	}

	public String getReal_address() {
		return real_address;
	}

	public void setReal_address(String real_address) {
		this.real_address = real_address;
	}

	public String getFeeaccount() {
		return feeaccount;
	}

	public Long getDate_create() {
		return date_create;
	}

	public int getStatus() {
		return status;
	}

	public int getSuperstatus() {
		return superstatus;
	}

	public String getCardcurrentmoney() {
		return cardcurrentmoney;
	}

	public void setCardcurrentmoney(String cardcurrentmoney) {
		this.cardcurrentmoney = cardcurrentmoney;
	}

	public String getMaterial_cost() {
		return material_cost;
	}

	public String getService_editor() {
		return service_editor;
	}

	public Long getId() {
		return id;
	}

	public int getStauts() {
		return stauts;
	}

	public String getWcardno() {
		return wcardno;
	}

	public void setWcardno(String wcardno) {
		this.wcardno = wcardno;
	}

	public String getStid() {
		return stid;
	}

	public String getSid() {
		return sid;
	}

	public Long getDate_init() {
		return date_init;
	}

	public Long getDate_verify() {
		return date_verify;
	}

	public Long getDate_enter() {
		return date_enter;
	}

	public Long getDate_start() {
		return date_start;
	}

	public Long getDate_end() {
		return date_end;
	}

	public Long getDate_fee() {
		return date_fee;
	}

	public int getFeetype() {
		return feetype;
	}

	public Long getCnt() {
		return cnt;
	}

	public Integer getScore() {
		return score;
	}

	public Double getFee() {
		return fee;
	}

	public Long getDate_appointment() {
		return date_appointment;
	}

	public void setDate_appointment(Long date_appointment) {
		this.date_appointment = date_appointment;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSname() {
		return sname;
	}
}
