package com.soltario.jiangdou.utils;

import java.util.Calendar;

/**
 * Times as text: epoch milliseconds formatted for display, and "now" (or a day ahead) as epoch
 * milliseconds for the server.
 */
public class DateUtils {

	public static String getDateToLongString(long time) {
		return StringUtils.longToDate(time, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS);
	}

	public static String getDateToString(long time) {
		return StringUtils.longToDate(time, StringUtils.STRING_YYYY_MM_DD);
	}

	public static String getCurrentHMS() {
		return StringUtils.longToDate(System.currentTimeMillis(), "HH:mm:ss");
	}

	/** The hour of the day, 0-23. */
	public static String getCurrentHour() {
		return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	/** e.g. "5月". */
	public static String getCurrentMonth() {
		return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
	}

	public static String getCurrentTimgOfLong() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Now, days days later (0 today, 1 tomorrow, 2 the day after). */
	public static String getCurrentTimgOfLong(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return String.valueOf(c.getTimeInMillis());
	}

	/** hour:00:00 on the day days days from today. */
	public static String getTimgOfLong(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return String.valueOf(c.getTimeInMillis());
	}
}
