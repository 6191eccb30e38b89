/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the request settings. The stand-in
 * LocationClient reports a set position whatever the settings, so they are accepted and not kept.
 */
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Lacks the SDK's Battery_Saving and Device_Sensors modes.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setOpenGps(boolean openGps) {
	}
}
