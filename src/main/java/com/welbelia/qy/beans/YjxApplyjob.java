/*
 * Holds one worker's application profile as a serializable bean extending YjxPage: ids and contact
 * numbers, hometown and residence each split into province, city and district, ten certificate
 * slots, status, service period, work hours and coordinates. Fields with initializers start at ""
 * for text and -1 for Short and Long values, so a fresh instance reports those sentinels rather
 * than null. The five fields declared last have no initializer and start as null. Every accessor
 * reads or writes its field directly, except the w_status pair, which converts between Integer and
 * int.
 */
package com.welbelia.qy.beans;

import java.io.Serializable;
import java.util.List;

public class YjxApplyjob extends YjxPage implements Serializable {
	/**
	 * With the value pinned, Java serialization matches streams by this number instead of a hash
	 * of the class shape, so adding or removing fields stays compatible; changing the number makes
	 * older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Because text fields start as the empty string, getters return "" for a new instance; a
	 * setter passed null still stores null.
	 */
	private String wcardno = "";// 工作证号
	private String wcardpic = "";// 工作证照片
	private String wpic = "";// 师傅照片
	private String mphone = "";// 本机电话
	private String fphone = "";// 固定电话
	private String wname = "";// 师傅名称
	/**
	 * Boxed Short holding -1 until set, so -1 rather than null marks a value never assigned.
	 */
	private Short sex = new Short((short) -1);// 性别
	/**
	 * hometown and live each have a whole-text field plus province, city and district parts; each
	 * setter updates one field only, so callers must keep the parts in step with the whole.
	 */
	private String hometown = "";// 籍贯
	private String hometown_prov = "";// 籍贯省份
	private String hometown_city = "";// 籍贯城市
	private String hometown_downtown = "";// 籍贯区县
	private String live = "";// 居住地址
	private String live_prov = "";// 居住地省份
	private String live_city = "";// 居住城市
	private String live_downtown = "";// 居住区县
	private String capacity = "";// 能力描述
	private String experience = "";// 工作经验
	private String emergency_name = "";// 紧急联系人名称
	private String emergency_tel = "";// 紧急联系人电话
	private String emergency_relation = "";// 紧急联系人关系
	/**
	 * Long date and time fields start at -1 to mark them unset; no unit or epoch is fixed here, so
	 * all callers must use the same one.
	 */
	private Long date_sign = new Long(-1);// 签约年月
	private String accountid = "";// 账号
	/**
	 * The ten certificate slots are separate fields with their own accessors and no list form, so
	 * code that walks them must call each of the ten getters.
	 */
	private String certificate1 = "";// 证书1
	private String certificate2 = "";// 证书2
	private String certificate3 = "";// 证书3
	private String certificate4 = "";// 证书4
	private String certificate5 = "";// 证书5
	private String certificate6 = "";// 证书6
	private String certificate7 = "";// 证书7
	private String certificate8 = "";// 证书8
	private String certificate9 = "";// 证书9
	private String certificate10 = "";// 证书10
	/**
	 * Uses the same -1 sentinel as sex; no range is checked, so any Short the setter receives is
	 * stored.
	 */
	private Short status = new Short((short) -1);// 审核状态
	private String apply_evaluate = "";// 申请者自我评
	/**
	 * begin_service and end_service are stored independently, and nothing here requires the start
	 * to precede the end.
	 */
	private Long begin_service = new Long(-1);// 服务期开始
	private Long end_service = new Long(-1);// 服务期结束
	private String password = "";// 密码
	/**
	 * Coordinates are kept as text, so they pass through unchanged and must be parsed before any
	 * arithmetic.
	 */
	private String bd_lng = "";// 经度
	private String bd_lat = "";// 纬度
	/**
	 * cid is a String here, whereas YjxOrder keeps cid as a Long starting at -1, so matching the
	 * two needs a conversion.
	 */
	private String cid = "";// 公司编号
	/**
	 * beginworktime, endworktime, sd and ed all default to -1 and are set independently, with no
	 * ordering enforced between them.
	 */
	private Long beginworktime = new Long(-1);// 上班时间
	private Long endworktime = new Long(-1);// 下班时间
	private Long sd = new Long(-1);// 休息时间
	private Long ed = new Long(-1);// 休息结束时间
	private Long date_entry = new Long(-1);// 入职时间
	private Long date_quit = new Long(-1);// 离职时间
	/**
	 * Null until set, so unboxing it to an int before setDeposit has run throws
	 * NullPointerException.
	 */
	private Integer deposit;
	/**
	 * Null, not an empty list, until setStids runs, so iterate only after a null check.
	 */
	private List<String> stids;
	private String worker_picture;
	/**
	 * Stored boxed so it can start as null, but exposed only as int through getW_status and
	 * setW_status.
	 */
	private Integer w_status;
	private Integer inners;// 内部/外部师傅标识

	public String getWorker_picture() {
		return worker_picture;
	}

	public void setWorker_picture(String worker_picture) {
		this.worker_picture = worker_picture;
	}

	public List<String> getStids() {
		return stids;
	}

	/**
	 * Stores the caller's list reference without copying, so the caller and this bean share one
	 * list and later changes show through getStids.
	 */
	public void setStids(List<String> stids) {
		this.stids = stids;
	}

	public Integer getDeposit() {
		return deposit;
	}

	public void setDeposit(Integer deposit) {
		this.deposit = deposit;
	}

	public Long getDate_quit() {
		return date_quit;
	}

	public void setDate_quit(Long date_quit) {
		this.date_quit = date_quit;
	}

	public Long getDate_entry() {
		return date_entry;
	}

	public void setDate_entry(Long date_entry) {
		this.date_entry = date_entry;
	}

	public Long getSd() {
		return sd;
	}

	public void setSd(Long sd) {
		this.sd = sd;
	}

	public Long getEd() {
		return ed;
	}

	public void setEd(Long ed) {
		this.ed = ed;
	}

	public Long getBeginworktime() {
		return beginworktime;
	}

	public void setBeginworktime(Long beginworktime) {
		this.beginworktime = beginworktime;
	}

	public Long getEndworktime() {
		return endworktime;
	}

	public void setEndworktime(Long endworktime) {
		this.endworktime = endworktime;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setWcardno(String wcardno) {
		this.wcardno = wcardno;
	}

	public String getWcardno() {
		return wcardno;
	}

	public void setWcardpic(String wcardpic) {
		this.wcardpic = wcardpic;
	}

	public String getWcardpic() {
		return wcardpic;
	}

	public void setWpic(String wpic) {
		this.wpic = wpic;
	}

	public String getWpic() {
		return wpic;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}

	public String getMphone() {
		return mphone;
	}

	public void setFphone(String fphone) {
		this.fphone = fphone;
	}

	public String getFphone() {
		return fphone;
	}

	public void setWname(String wname) {
		this.wname = wname;
	}

	public String getWname() {
		return wname;
	}

	/**
	 * Accepts null, which replaces the -1 default, so after setSex(null) getSex returns null;
	 * every boxed setter here behaves the same way.
	 */
	public void setSex(Short sex) {
		this.sex = sex;
	}

	public Short getSex() {
		return sex;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown_prov(String hometown_prov) {
		this.hometown_prov = hometown_prov;
	}

	public String getHometown_prov() {
		return hometown_prov;
	}

	public void setHometown_city(String hometown_city) {
		this.hometown_city = hometown_city;
	}

	public String getHometown_city() {
		return hometown_city;
	}

	public void setHometown_downtown(String hometown_downtown) {
		this.hometown_downtown = hometown_downtown;
	}

	public String getHometown_downtown() {
		return hometown_downtown;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public String getLive() {
		return live;
	}

	public void setLive_prov(String live_prov) {
		this.live_prov = live_prov;
	}

	public String getLive_prov() {
		return live_prov;
	}

	public void setLive_city(String live_city) {
		this.live_city = live_city;
	}

	public String getLive_city() {
		return live_city;
	}

	public void setLive_downtown(String live_downtown) {
		this.live_downtown = live_downtown;
	}

	public String getLive_downtown() {
		return live_downtown;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getExperience() {
		return experience;
	}

	public void setEmergency_name(String emergency_name) {
		this.emergency_name = emergency_name;
	}

	public String getEmergency_name() {
		return emergency_name;
	}

	public void setEmergency_tel(String emergency_tel) {
		this.emergency_tel = emergency_tel;
	}

	public String getEmergency_tel() {
		return emergency_tel;
	}

	public void setEmergency_relation(String emergency_relation) {
		this.emergency_relation = emergency_relation;
	}

	public String getEmergency_relation() {
		return emergency_relation;
	}

	public void setDate_sign(Long date_sign) {
		this.date_sign = date_sign;
	}

	public Long getDate_sign() {
		return date_sign;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setCertificate1(String certificate1) {
		this.certificate1 = certificate1;
	}

	public String getCertificate1() {
		return certificate1;
	}

	public void setCertificate2(String certificate2) {
		this.certificate2 = certificate2;
	}

	public String getCertificate2() {
		return certificate2;
	}

	public void setCertificate3(String certificate3) {
		this.certificate3 = certificate3;
	}

	public String getCertificate3() {
		return certificate3;
	}

	public void setCertificate4(String certificate4) {
		this.certificate4 = certificate4;
	}

	public String getCertificate4() {
		return certificate4;
	}

	public void setCertificate5(String certificate5) {
		this.certificate5 = certificate5;
	}

	public String getCertificate5() {
		return certificate5;
	}

	public void setCertificate6(String certificate6) {
		this.certificate6 = certificate6;
	}

	public String getCertificate6() {
		return certificate6;
	}

	public void setCertificate7(String certificate7) {
		this.certificate7 = certificate7;
	}

	public String getCertificate7() {
		return certificate7;
	}

	public void setCertificate8(String certificate8) {
		this.certificate8 = certificate8;
	}

	public String getCertificate8() {
		return certificate8;
	}

	public void setCertificate9(String certificate9) {
		this.certificate9 = certificate9;
	}

	public String getCertificate9() {
		return certificate9;
	}

	public void setCertificate10(String certificate10) {
		this.certificate10 = certificate10;
	}

	public String getCertificate10() {
		return certificate10;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Short getStatus() {
		return status;
	}

	public void setApply_evaluate(String apply_evaluate) {
		this.apply_evaluate = apply_evaluate;
	}

	public String getApply_evaluate() {
		return apply_evaluate;
	}

	public void setBegin_service(Long begin_service) {
		this.begin_service = begin_service;
	}

	public Long getBegin_service() {
		return begin_service;
	}

	public void setEnd_service(Long end_service) {
		this.end_service = end_service;
	}

	public Long getEnd_service() {
		return end_service;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Maps null to 0, so an unset value and an explicit 0 look alike; a fresh instance returns 0.
	 */
	public int getW_status() {
		return w_status == null ? 0 : w_status;
	}

	/**
	 * Takes a primitive int that is boxed on assignment, so this setter can never put the field
	 * back to null.
	 */
	public void setW_status(int w_status) {
		this.w_status = w_status;
	}

	public void setBd_lng(String bd_lng) {
		this.bd_lng = bd_lng;
	}

	public String getBd_lng() {
		return bd_lng;
	}

	public void setBd_lat(String bd_lat) {
		this.bd_lat = bd_lat;
	}

	public String getBd_lat() {
		return bd_lat;
	}

	public void setInners(Integer inners) {
		this.inners = inners;
	}

	public Integer getInners() {
		return inners;
	}

}
