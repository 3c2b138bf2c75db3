package com.soltario.jiangdou.utils;

import android.content.Context;

/**
 * The first-run flag: true once the welcome guide has been shown.
 */
public class SharedUtils {

	private static final String NAME = "welcome_guide";

	public static boolean getWelcomeFlag(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("welcome_flag", false);
	}

	public static void putWelcomeFlag(Context context, boolean flag) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("welcome_flag", flag).commit();
	}
}
