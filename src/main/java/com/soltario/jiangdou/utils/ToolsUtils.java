/*
 * Reports whether external storage is mounted, the same check checkOrCreateFile makes before
 * creating a directory.
 */
package com.soltario.jiangdou.utils;

import android.os.Environment;

public class ToolsUtils {

	
	/**
	 * 判断是否有Sdcard
	 * @return
	 */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
                return true;
        } else {
                return false;
        }
}
}
