/*
 * Gson model of an address. Every field is exposed under a JSON key equal to its own name, so
 * JsonParser reads and writes all eleven, and renaming a Java field keeps its key.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user address. Serializable, as it travels in Bundles under "addressResData"; shopVO is the
 * shop that serves this address.
 */
public class AddressResultData implements Serializable {
	@Expose@SerializedName("id")
	public int id;
	@Expose@SerializedName("name")
	public String name;
	@Expose@SerializedName("mobile")
	public String mobile;
	@Expose@SerializedName("address")
	public String address;
	@Expose@SerializedName("province")
	public String province;
	@Expose@SerializedName("city")
	public String city;
	@Expose@SerializedName("cityName")
	public String cityName;// 区
	@Expose@SerializedName("doorplateNo")
	public String doorplateNo;// 门牌号
	/**
	 * Coordinates arrive as strings, unlike the doubles of PoiInfoData, so callers convert them
	 * before use.
	 */
	@Expose@SerializedName("lat")
	public String lat;
	@Expose@SerializedName("lng")
	public String lng;
	/**
	 * Java serialization of this object also writes shopVO, so a non-null shop must itself be
	 * Serializable, or putting the address in a Bundle that gets serialized throws.
	 */
	@Expose@SerializedName("shopVO")
	public AroundShop shopVO;

	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getCityName() {
		return cityName;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public AroundShop getShopVO() {
		return shopVO;
	}
	public void setShopVO(AroundShop shopVO) {
		this.shopVO = shopVO;
	}
}
