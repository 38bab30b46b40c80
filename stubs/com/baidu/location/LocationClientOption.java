// Stand-in for the Baidu location SDK: request options; only the scan span is used (fixes always come from GPS).
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void disableCache(boolean disable) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setProdName(String prodName) {
	}
}
