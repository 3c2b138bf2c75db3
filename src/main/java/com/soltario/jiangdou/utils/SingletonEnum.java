package com.soltario.jiangdou.utils;

import android.content.Context;

/**
 * The cart badge count, kept in the "spnumber_history" preference that Fragment_mainActivity also
 * reads and writes.
 */
public enum SingletonEnum {
	instance;

	public int getNumberShopCard(Context context) {
		return context.getSharedPreferences("spnumber_history", 0).getInt("history", 0);
	}

	public void setNumberShopCard(Context context, int number) {
		context.getSharedPreferences("spnumber_history", 0).edit().putInt("history", number).commit();
	}
}
