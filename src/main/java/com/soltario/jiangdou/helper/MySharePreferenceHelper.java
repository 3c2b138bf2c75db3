/*
 * Static getters and setters over one private preference file. Each getter and setter pair is
 * bound to one key string that must match between the two, or the getter only ever returns its
 * default. Nothing is cached: every call fetches the file again through sp(), and every setter
 * commits at once. Ids and coordinates are stored as strings, and the getters' defaults stand in
 * for keys never written.
 */
package com.soltario.jiangdou.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltario.jiangdou.MainApplication;

/**
 * The app's settings and login state, one preference file. A user id of -1 and a null session id
 * mean logged out.
 */
public class MySharePreferenceHelper {

	/**
	 * Goes through the application object rather than a caller's Context, so any class can call
	 * these methods without holding one; it relies on MainApplication.getApplication() returning
	 * the running application.
	 */
	private static SharedPreferences sp() {
		return MainApplication.getApplication().getSharedPreferences("jiangdou_preference", Context.MODE_PRIVATE);
	}

	public static int getUserId() {
		// Only a missing key yields -1; any stored int, 0 included, is returned as a user id.
		return sp().getInt("UserId", -1);
	}

	public static void setUserId(int value) {
		// commit() writes synchronously on the caller's thread, so the value is on disk once the
		// setter returns; its boolean result is not passed on.
		sp().edit().putInt("UserId", value).commit();
	}

	public static String getSessionId() {
		// HttpServicePhoto sends this value unchanged as the Cookie header whenever it is not
		// null.
		return sp().getString("SessionId", null);
	}

	public static void setSessionId(String value) {
		// Passing null makes the SharedPreferences editor remove the key, so getSessionId returns
		// null again.
		sp().edit().putString("SessionId", value).commit();
	}

	public static void setAccessToken(String value) {
		// This class has no getter for AccessToken; UserName, CityNameLocation, Lat, Lng, WxSingle
		// and the five flags from IsFistSuper to IsSupChange are likewise only written here.
		sp().edit().putString("AccessToken", value).commit();
	}

	public static String getShopId() {
		// Shop ids are strings; an unset one reads as "0", which a caller parsing it gets as shop
		// 0.
		return sp().getString("ShopId", "0");
	}

	public static void setShopId(String value) {
		sp().edit().putString("ShopId", value).commit();
	}

	public static String getShopName() {
		return sp().getString("ShopName", "");
	}

	public static void setShopName(String value) {
		sp().edit().putString("ShopName", value).commit();
	}

	public static String getPhone_num() {
		return sp().getString("Phone_num", "");
	}

	public static void setPhone_num(String value) {
		sp().edit().putString("Phone_num", value).commit();
	}

	public static void setUserName(String value) {
		sp().edit().putString("UserName", value).commit();
	}

	public static String getCityName() {
		return sp().getString("CityName", "");
	}

	public static void setCityName(String value) {
		sp().edit().putString("CityName", value).commit();
	}

	public static void setCityNameLocation(String value) {
		sp().edit().putString("CityNameLocation", value).commit();
	}

	public static String getCity() {
		return sp().getString("City", "");
	}

	public static void setCity(String value) {
		sp().edit().putString("City", value).commit();
	}

	public static String getAddress() {
		return sp().getString("Address", "");
	}

	public static void setAddress(String value) {
		sp().edit().putString("Address", value).commit();
	}

	public static String getAddress_location() {
		return sp().getString("Address_location", "");
	}

	public static void setAddress_location(String value) {
		sp().edit().putString("Address_location", value).commit();
	}

	public static String getMyAddress() {
		return sp().getString("MyAddress", "");
	}

	public static void setMyAddress(String value) {
		sp().edit().putString("MyAddress", value).commit();
	}

	public static String getMyAddress_location() {
		return sp().getString("MyAddress_location", "");
	}

	public static void setMyAddress_location(String value) {
		sp().edit().putString("MyAddress_location", value).commit();
	}

	public static void setLat(String value) {
		sp().edit().putString("Lat", value).commit();
	}

	public static void setLng(String value) {
		sp().edit().putString("Lng", value).commit();
	}

	public static String getLocLat() {
		// LocLat, LocLng, Select_lat and Select_lng read as "0" when unset, which parses to 0.0
		// rather than failing, so an unset point and a real zero look the same.
		return sp().getString("LocLat", "0");
	}

	public static void setLocLat(String value) {
		sp().edit().putString("LocLat", value).commit();
	}

	public static String getLocLng() {
		return sp().getString("LocLng", "0");
	}

	public static void setLocLng(String value) {
		sp().edit().putString("LocLng", value).commit();
	}

	public static String getSelect_lat() {
		return sp().getString("Select_lat", "0");
	}

	public static void setSelect_lat(String value) {
		sp().edit().putString("Select_lat", value).commit();
	}

	public static String getSelect_lng() {
		return sp().getString("Select_lng", "0");
	}

	public static void setSelect_lng(String value) {
		sp().edit().putString("Select_lng", value).commit();
	}

	public static String getDutirc_time() {
		return sp().getString("Dutirc_time", "");
	}

	public static void setDutirc_time(String value) {
		sp().edit().putString("Dutirc_time", value).commit();
	}

	public static String getLast_login_statue() {
		return sp().getString("Last_login_statue", "1");
	}

	public static void setLast_login_statue(String value) {
		sp().edit().putString("Last_login_statue", value).commit();
	}

	public static boolean getIs_first_login() {
		// Reads true until something writes false, so a fresh install counts as a first login.
		return sp().getBoolean("Is_first_login", true);
	}

	public static void setIs_first_login(boolean value) {
		sp().edit().putBoolean("Is_first_login", value).commit();
	}

	public static boolean getIsPush() {
		// IsPush and Is_first_login are the only flags that read true when unset; every other
		// boolean getter here defaults to false.
		return sp().getBoolean("IsPush", true);
	}

	public static void setIsPush(boolean value) {
		sp().edit().putBoolean("IsPush", value).commit();
	}

	public static boolean getIsIntoShop() {
		return sp().getBoolean("IsIntoShop", false);
	}

	public static void setIsIntoShop(boolean value) {
		sp().edit().putBoolean("IsIntoShop", value).commit();
	}

	public static boolean getIsMoAddress() {
		return sp().getBoolean("IsMoAddress", false);
	}

	public static void setIsMoAddress(boolean value) {
		sp().edit().putBoolean("IsMoAddress", value).commit();
	}

	public static boolean getIsIntoWeiXin() {
		return sp().getBoolean("IsIntoWeiXin", false);
	}

	public static void setIsIntoWeiXin(boolean value) {
		sp().edit().putBoolean("IsIntoWeiXin", value).commit();
	}

	public static boolean getIsSuccess() {
		return sp().getBoolean("IsSuccess", false);
	}

	public static void setIsSuccess(boolean value) {
		sp().edit().putBoolean("IsSuccess", value).commit();
	}

	public static void setIsFistSuper(boolean value) {
		sp().edit().putBoolean("IsFistSuper", value).commit();
	}

	public static void setIsSpecial(boolean value) {
		sp().edit().putBoolean("IsSpecial", value).commit();
	}

	public static void setIsSuper(boolean value) {
		sp().edit().putBoolean("IsSuper", value).commit();
	}

	public static void setIsSpeChange(boolean value) {
		sp().edit().putBoolean("IsSpeChange", value).commit();
	}

	public static void setIsSupChange(boolean value) {
		sp().edit().putBoolean("IsSupChange", value).commit();
	}

	public static int getMyPosition() {
		return sp().getInt("MyPosition", 0);
	}

	public static void setMyPosition(int value) {
		sp().edit().putInt("MyPosition", value).commit();
	}

	public static String getMyVersion() {
		// An unset version or URL reads as the empty string. So do all the other text getters
		// except the session id, shop id, coordinate and login status ones.
		return sp().getString("MyVersion", "");
	}

	public static void setMyVersion(String value) {
		sp().edit().putString("MyVersion", value).commit();
	}

	public static String getVersionUrl() {
		return sp().getString("VersionUrl", "");
	}

	public static void setVersionUrl(String value) {
		sp().edit().putString("VersionUrl", value).commit();
	}

	public static void setWxSingle(String value) {
		sp().edit().putString("WxSingle", value).commit();
	}
}
