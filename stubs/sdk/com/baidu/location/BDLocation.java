// Stand-in for the Baidu location SDK's fix: the device's position, read from the system properties
// jiangdou.latitude, jiangdou.longitude, jiangdou.province, jiangdou.city, jiangdou.district.
package com.baidu.location;

public class BDLocation {
	public static class Address {
		public String city;
	}

	private final double latitude = Double.parseDouble(p("latitude", "31.2200"));
	private final double longitude = Double.parseDouble(p("longitude", "121.5450"));
	private final String province = p("province", "上海市"), city = p("city", "上海市"), district = p("district", "浦东新区");
	private final Address address = new Address();

	public BDLocation() {
		address.city = city;
	}

	private static String p(String key, String def) {
		return System.getProperty("jiangdou." + key, def);
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public Address getAddress() { return address; }
}
