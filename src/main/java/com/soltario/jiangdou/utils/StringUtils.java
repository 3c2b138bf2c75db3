/*
 * Static helpers for null-tolerant string comparison, joining, hex and MD5 encoding, clock and
 * duration text, date parsing and formatting, month-boundary timestamps, copying a database file
 * to external storage, and loading images into views with Picasso. The date helpers chain
 * together: longToDate renders a millisecond time with a pattern, and stringToLong parses text
 * back through stringToDate and dateToLong. getLongTime4min and the month methods use that round
 * trip through a coarser pattern to truncate a time. Shared state is the static pattern strings,
 * the application instance used by getString, and the default time zone's raw offset, captured
 * once when the class initializes.
 */
package com.soltario.jiangdou.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class StringUtils {
	
	//String 比较类型
	public static boolean isNull(String string) {
		return null == string;
	}

	public static boolean isEmpty(String string) {
		// A null string counts as empty, so isEmpty(null) is true.
		return null != string ? string.isEmpty() : true;
	}
	public static boolean equals(String a, String b) {
		// Two nulls are equal, a null and a non-null are not, and otherwise String.equals decides.
		return null != a ? a.equals(b) : null == b;
	}
	
	public static boolean notEquals(String a, String b) {
		return !equals(a, b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		// Same null rule as equals, with a case-insensitive comparison otherwise.
		return null != a ? a.equalsIgnoreCase(b) : null == b;
	}

	public static boolean isBlank(String string) {
		// isEmpty short-circuits first, so trim is never called on null; "   " is blank because
		// trimming leaves "".
		return isEmpty(string) || string.trim().isEmpty();
	}
	
	/**
	 * 将data[]数组的内容转成字符串
	 * 
	 * @param data 要转换成字符串的内容
	 * @return 字符串
	 */
	public static String toHexString(byte[] data) {
		// Each byte becomes two lowercase hex characters, high nibble first. For example, 0x3C
		// gives "3c" and -1 gives "ff", because masking with 0xF0 before the unsigned shift keeps
		// the index in 0..15 despite sign extension.
		StringBuilder r = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			r.append(HEX_DIGITS[(data[i] & 0xF0) >>> 4]);
			r.append(HEX_DIGITS[data[i] & 0x0F]);
		}
		return r.toString();
	}

	/**
	 * 16进制字符串数组
	 */
	public final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	public static String getString(final int resId) {
		// Resolves the resource through the cached application instance, so callers need no
		// Context.
		return APPLICATION.getString(resId);
	}
	
	/**
	 * 连接字符串
	 * @param array
	 * @param separator 
	 * @return
	 */
	public static String join(Object[] array, char separator) {
		// The separator goes before every element except the first, so {a,b,c} with ',' gives
		// "a,b,c". An empty array gives "", and null elements append as "null"; 128 is only the
		// initial capacity.
		final StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}
	
	/**
	 * 连接字符串
	 * @param items
	 * @param separator
	 * @return
	 */
	public static String join(int[] items, char separator) {
		// Same layout for ints, e.g. {1,22} with '-' gives "1-22".
		final StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}
	
	/**
	 * 连接字符串
	 * @param items
	 * @param separator
	 * @return
	 */
	public static String join(final Collection<? extends Object> items, final char separator) {
		final StringBuilder sb = new StringBuilder(128);
		for (final Object i : items) {
			// Unlike the indexed overloads, a separator follows every item and the last character
			// is removed afterwards. For example, [x,y] builds "x,y," and then "x,y".
			sb.append(i).append(separator);
		}
		// The guard keeps an empty collection from calling deleteCharAt(-1); it returns ""
		// instead.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	
	/**
	 * 连接字符串
	 * @param array
	 * @param separator
	 * @return
	 */
	public static String join(String[] array, char separator) {
		final StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	/**
	 * 连接字符串
	 * @param list
	 * @param separator
	 * @return
	 */
	public static String join(List<String> list, char separator) {
		final StringBuilder sb = new StringBuilder(128);
		// Elements are read by index through get(i), and null entries append as "null".
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * MD5加码
	 * @param strObj 需要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String getMD5(String strObj) {
		String resultString = null;
		try {
			resultString = strObj;
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so digests of non-ASCII text depend on
			// it; a null input throws NullPointerException, which is not caught here.
			md.update(resultString.getBytes());
			// The 16-byte MD5 digest becomes 32 lowercase hex characters.
			resultString = toHexString(md.digest()); // 32位MD5加密
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Returns null only when the MD5 algorithm is unavailable.
			resultString = null;
		}
		return resultString;
	}

	/**
	 * 调试用 打印bytes数组
	 * @param byteArray
	 * @return
	 */
	public static String printBytes(byte[] byteArray) {
		StringBuilder builder = new StringBuilder();
		for (byte byteChar : byteArray)
			builder.append(String.format("%02X ", byteChar));
		return builder.toString();
	}
	
	public static String formatTime(final int hour, final int minute) {
		// Capacity 5 fits "HH:MM"; for example, (9, 5) gives "09:05".
		final StringBuilder timeStringBuilder = new StringBuilder(5);
		timeStringBuilder.append(formatInteger(hour));
		timeStringBuilder.append(':');
		timeStringBuilder.append(formatInteger(minute));
		return timeStringBuilder.toString();
	}
	
	public static String formatDuration(long duration) {
		// Milliseconds are truncated to whole seconds and then to whole minutes, e.g. 3,725,000 ms
		// gives 3725 s and then 62 minutes.
		final int second = (int) (duration / 1000L);
		final int minutes = second / 60;
		
		return formatMinuteDuration(minutes);
	}
	
	public static String formatMinuteDuration(int minutes) {
		// For example, 62 minutes splits into 1 hour and 2 minutes; when hours is 0, only the
		// minute part and its suffix are returned.
		final int hours = minutes / 60;
		minutes %= 60;
		return hours > 0 ? formatInteger(hours) + "ʱ" + formatInteger(minutes) + "\ufffd\ufffd" : formatInteger(minutes) + "\ufffd\ufffd";
	}
	
	public static String formatTime(int second) {
		// Minutes are not capped at 60, so 125 gives "02:05" and 3725 gives "62:05".
		final int minute = second / 60;
		second %= 60;
		return new StringBuilder().append(formatInteger(minute)).append(":")
				.append(formatInteger(second)).toString();
	}
	
	public static String formatTime2Min(int second, int time) {
		// Seconds come from the first argument and minutes from the second, independently; (125,
		// 180) gives "03:05".
		second %= 60;
		final int minute = time / 60;
		return new StringBuilder().append(formatInteger(minute)).append(":")
				.append(formatInteger(second)).toString();
	}
	
	public static String formatInteger(int num) {
		// Values below 10 get one leading zero (7 gives "07"); larger values are unchanged.
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/**
	 * 格式化时间显示
	 * @param time
	 * @return
	 */
	public static final CharSequence formatTime(long time) {
		Date date = new Date(time);
		// android.text.format.DateFormat renders in the device's default time zone.
		CharSequence sc = DateFormat.format("yyyy-MM-dd HH:mm:ss", date);
		return sc;
	}
	
	/**
	 * 格式化时间显示
	 * @param time
	 * @return
	 */
	public static final CharSequence formatDate2(long time) {
		Date date = new Date(time);
		CharSequence sc = DateFormat.format("yyyyMMdd", date);
		return sc;
	}
	
	/**
	 * 获得时区内的天数
	 * @param time
	 * @return
	 */
	public static int getTimeZoneDay(long time) {
		// Adding the zone's raw offset before dividing makes the day number change at local
		// standard-time midnight. For example, at UTC+8 (offset 28,800,000), time 57,600,000 gives
		// 86,400,000 / 86,400,000 = day 1.
		int day = (int) ((time + TIME_OFFSET) / 86400000L); // 一天的毫秒数
		return day;
	}
	
	/**
	 * 字符串转换成日期 *
	 * @param strDate String yyyyMMdd 转换的日期
	 * @return Date
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload returns null, rather than throwing, when no date can be
		// parsed.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/***
	 * long类型 转换成 指定类型日期
	 * 
	 * @param strDate
	 * @param dataType
	 * @return
	 */
	public static String longToDate(long strDate, String dataType) {
		SimpleDateFormat formatter = new SimpleDateFormat(dataType,
				Locale.CHINA);
		// The long is boxed, and DateFormat.format(Object) treats a Number as epoch milliseconds,
		// rendered in the default time zone.
		String sDateTime = formatter.format(strDate);
		return sDateTime;
	}

	/**
	 * 字符串转换成日期 *
	 *
	 * @param strTime
	 * 要转换的string类型的时间
	 * @param formatType
	 * 要转换的格式yyyy-MM-dd HH:mm:ss ;
	 *
	 * @return
	 */
	public static Date stringToDate(String strTime, String formatType)
			throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		// Throws ParseException when the start of strTime does not match formatType; trailing text
		// is ignored.
		return formatter.parse(strTime);
	}

	/***
	 * 把指定格式日期 转换成 时间戳
	 * 
	 * @param strTime
	 * @param formatType
	 * @return
	 * @throws ParseException
	 */
	public static long stringToLong(String strTime, String formatType)
			throws ParseException {
		Date date = stringToDate(strTime, formatType); // String类型转成date类型
		if (date == null) {
			return 0;
		} else {
			long currentTime = dateToLong(date); // date类型转成long类型
			return currentTime;
		}
	}

	/**
	 * date类型转换为long类型 *
	 * 
	 * @param date
	 *            Date类型的时间 *
	 * @return long 时间戳
	 */
	public static long dateToLong(Date date) {
		// Milliseconds since the epoch; a null date throws NullPointerException.
		return date.getTime();
	}
	
	/**
	 * 拷贝数据
	 * @param packName
	 * @param fileName
	 */
	public static void getProjectDbFile(String packName,String fileName) {
		// The database file name is fixed; packName selects the app data directory, and fileName
		// names only the copy.
		File dbFile = new File("/data/data/" + packName + "/databases/chargingstation.db");
		
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File outFile = new File(sdcardPath + "/" + fileName); // 输出文件（要保存的文件）
		// Does nothing when the source database does not exist.
		if (dbFile.exists()) {
			FileChannel outChannel = null;
			FileChannel inChannel = null;
			try {
				Log.e("path~~~~~~~~~-------------------", outFile.getAbsolutePath());
				outFile.createNewFile();
				outChannel = new FileOutputStream(outFile).
						getChannel();
				inChannel = new FileInputStream(dbFile).
						getChannel();
				// Copies from position 0 for the file's current length in one transferTo call.
				inChannel.transferTo(0, dbFile.length(), outChannel);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs in finally so both channels are closed on success or failure; closing a
				// channel also closes its stream.
				closeQuietly(inChannel);
				closeQuietly(outChannel);
			}
		}
	}
	
	private static void closeQuietly(Closeable closeable) {
		// Null is skipped and close failures are printed instead of thrown, so one failing close
		// does not prevent the next.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置时间只到分钟数，秒数为0
	 * @param tempTime
	 * @return
	 */
	public static long getLongTime4min(long tempTime) {
		// Formats with seconds, then parses with the minute-only pattern, which ignores the
		// trailing ":ss". For example, 12:34:56.789 becomes 12:34:00.000; the result is 0 if
		// parsing fails.
		String temptime = StringUtils.longToDate(tempTime, StringUtils.STRING_YYYY_MM_DD_HH_MM_SS);
		long entime = 0l;
		try {
			entime = StringUtils.stringToLong(temptime, StringUtils.STRING_YYYY_MM_DD_HH_MM);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return entime;
	}
	
	/**
	 * 获取一个月的第一天
	 * @param tempTime
	 * @param format
	 * @return
	 */
	public static String getMonthToFirstDay(long tempTime, String format) {
		Calendar cal_1 = Calendar.getInstance();// 获取当前日期
		cal_1.setTimeInMillis(tempTime);// 设置日历时间
		cal_1.add(Calendar.MONTH, 0);
		// Only the day changes; the time of day is kept, and callers that need midnight re-parse
		// with a date-only pattern.
		cal_1.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号
		return longToDate(cal_1.getTimeInMillis(), format);
	}
	
	/**
	 * 获取当前月份最大值
	 * @param tempTime
	 * @return 
	 */
	public static String getMonthToLastDay(long tempTime, String format) {
		Calendar cal_1 = Calendar.getInstance();// 获取当前日期
		cal_1.setTimeInMillis(tempTime);// 设置日历时间
		// getActualMaximum gives the month's real length, 28 to 31, e.g. 29 for February 2024.
		cal_1.set(Calendar.DAY_OF_MONTH, cal_1.getActualMaximum(Calendar.DAY_OF_MONTH));// 获取指定月份最大天数
		return longToDate(cal_1.getTimeInMillis(), format);
	}

	/**
	 * 得到当前月份最大值
	 */
	public static long getMonthToMaxLong() {
		long currentTime = System.currentTimeMillis();
		long maxTime = 0;
		try {
			// For any time in March 2024 this gives 2024-03-31 00:00 local time; it returns 0 if
			// parsing fails.
			maxTime = stringToLong(getMonthToLastDay(currentTime, STRING_YYYY_MM_DD), STRING_YYYY_MM_DD);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return maxTime;
	}
	
	/**
	 * 得到当前月份最大值
	 */
	public static long getMonthToMaxLong(String tempTime, String format) {
		long maxTime = 0;
		try {
			// tempTime is parsed with the caller's format; a mismatch is caught and the method
			// returns 0.
			long currentTime = stringToLong(tempTime, format);
			// As in getMonthToMaxLong(): midnight at the start of the month's last day.
			maxTime = stringToLong(getMonthToLastDay(currentTime, STRING_YYYY_MM_DD), STRING_YYYY_MM_DD);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return maxTime;
	}
	
	/**
	 * 得到当前月份最小值
	 */
	public static long getMonthToMinLong() {
		long currentTime = System.currentTimeMillis();
		long minTime = 0;
		try {
			// For any time in March 2024 this gives 2024-03-01 00:00 local time.
			minTime = stringToLong(getMonthToFirstDay(currentTime, STRING_YYYY_MM_DD), STRING_YYYY_MM_DD);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return minTime;
	}
	
	/**
	 * 得到当前月份最小值
	 */
	public static long getMonthToMinLong(String tempTime, String format) {
		long minTime = 0;
		try {
			long currentTime = stringToLong(tempTime, format);
			// Goes through "yyyy-MM", so "2024-03-15" with "yyyy-MM-dd" becomes "2024-03" and then
			// 2024-03-01 00:00 local time.
			minTime = stringToLong(getMonthToFirstDay(currentTime, STRING_YYYY_MM), STRING_YYYY_MM);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return minTime;
	}
	
	/**
	 * 将number处理成小数点后3位
	 * @param numTemp
	 * @return double
	 */
	public static double coverDouble2(double numTemp) {
		// "#.000" rounds to three decimals (HALF_EVEN), and Locale.US guarantees a '.' separator
		// that parseDouble accepts; e.g. 1.23456 gives "1.235" and then 1.235.
		String tempStr = new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(numTemp);
		return Double.parseDouble(tempStr);
	}
	
	/**
	 * 设置用户头像小图片
	 * @param imageView
	 */
	public static void setUserBgThumb(Context context, String imageUrl, ImageView imageView) {
		// The imageUrl value is passed to Picasso as the image location. Null or empty shows the
		// default drawable.
		if (imageUrl != null && !imageUrl.equals("")) {
			// Picasso loads asynchronously and sets the view when the image arrives.
			Picasso.with(context).load(imageUrl).into(imageView);
		}else {
			Picasso.with(context).load(R.drawable.icon_default_pro_2).into(imageView);
		}
	}
	
	/**
	 * 设置用户头像小图片
	 * @param imageView
	 */
	public static void setUserBgThumb_2(Context context, String imageUrl, ImageView imageView) {
		// Same as setUserBgThumb, but with a different fallback drawable.
		if (imageUrl != null && !imageUrl.equals("")) {
			Picasso.with(context).load(imageUrl).into(imageView);
		}else {
			Picasso.with(context).load(R.drawable.icon_default_pro_3).into(imageView);
		}
	}
	
	/**
	 * SD卡可用时，在其根目录下创建指定目录（若不存在）
	 * @param yourPath
	 */
	public static void checkOrCreateFile(String yourPath) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		// Only acts when external storage reports MEDIA_MOUNTED.
		if (sdCardExist) {
			File sd = Environment.getExternalStorageDirectory(); // 获取SD卡根目录
			String path = sd.getPath() + "/" + yourPath;
			File file = new File(path);
			if (!file.exists()) {
				// mkdir creates only the final path segment, so parent directories must already
				// exist; its boolean result is not checked.
				file.mkdir();
			}
		}
	}
	
	/**
	 * getLongTime4min and the month methods depend on these exact pattern values to truncate times
	 * correctly.
	 */
	public static String STRING_YYYY_MM_DD = "yyyy-MM-dd";
	public static String STRING_YYYY_MM = "yyyy-MM";
	public static String STRING_mm_ss = "mm:ss";
	public static String STRING_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static String STRING_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	
	/**
	 * Captured once during class initialization and used by getString.
	 */
	private static final MainApplication APPLICATION = MainApplication.getInstance();
	
	/**
	 * Read once at class load and excludes daylight saving, so getTimeZoneDay uses standard-time
	 * offsets only.
	 */
	private static final long TIME_OFFSET = TimeZone.getDefault().getRawOffset();

}
