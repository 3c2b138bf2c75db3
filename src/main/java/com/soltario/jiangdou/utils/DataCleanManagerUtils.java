package com.soltario.jiangdou.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Clears the app's stored data.
 */
public class DataCleanManagerUtils {

	/** Deletes the files under shared_prefs; values already loaded stay until the app restarts. */
	public static void cleanSharedPreference(Context context, Activity activity) {
		File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		new ToastUtils(activity).showToast("清除缓存成功");
	}
}
