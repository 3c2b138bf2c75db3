package com.soltario.jiangdou.model;

import java.io.Serializable;

/**
 * A place picked in SearchAddressActivity, handed back under "poiInfoData"; the province, city and
 * district come from a reverse geocode afterwards.
 */
public class PoiInfoData implements Serializable {
	public double lat;
	public double lng;
	public String name;
	public String address;
	public String province;
	public String city;
	public String cityName;	//区

	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
