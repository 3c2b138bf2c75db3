// Stand-in for the Baidu location SDK's request options; the stand-in device ignores them.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {}
	public void setCoorType(String type) {}
	public void setIsNeedAddress(boolean need) {}
	public void setAddrType(String type) {}
	public void setProdName(String name) {}
	public void setScanSpan(int span) {}
}
