/*
 * Holds one worker position for upload: work card number, latitude and longitude as strings,
 * address text and upload time in seconds. Strings start as "", so unset fields serialize as empty
 * rather than null.
 */
package com.welbelia.qy.beans;

/**
 * 上传的师傅位置
 */
public class YJXWorkerLocation {
	private String wcardno = "";// 工作证号
	private String bd_lat = "";// 纬度
	private String bd_lng = "";// 经度
	private String locationinfo = "";// 地址
	public long uploadtime;// 上传时间（秒）

	public void setWcardno(String wcardno) {
		this.wcardno = wcardno;
	}

	public void setBd_lat(String bd_lat) {
		this.bd_lat = bd_lat;
	}

	public void setBd_lng(String bd_lng) {
		this.bd_lng = bd_lng;
	}

	public void setLocationinfo(String locationinfo) {
		this.locationinfo = locationinfo;
	}

	public void setUploadtime(long uploadtime) {
		this.uploadtime = uploadtime;
	}
}
