// Stand-in for the Umeng push SDK's logger: hands on to android.util.Log.
package com.umeng.common.message;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
