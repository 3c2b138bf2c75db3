package com.soltario.jiangdou.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;

/**
 * Writes a report file for every uncaught exception, then hands the exception on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final Logger LOG = LogFactory.getLogger(CrashHandler.class);
	private static final String CRASH_REPORTER_EXTENSION = ".cr";
	private static CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// A second init (a new Application in the same process) must not chain to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		try {
			FileOutputStream fos = mContext.openFileOutput("crash-" + System.currentTimeMillis()
					+ CRASH_REPORTER_EXTENSION, Context.MODE_PRIVATE);
			fos.write(("MODEL=" + Build.MODEL + "\nSDK_INT=" + Build.VERSION.SDK_INT + "\nthread="
					+ thread.getName() + "\n" + trace).getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			LOG.error("crash report not written", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
		}
	}

	/** The app has no report URL, so earlier reports are logged and removed. */
	public void sendPreviousReportsToServer() {
		File[] files = mContext.getFilesDir().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(CRASH_REPORTER_EXTENSION)) {
					LOG.warn("previous crash report {}", file.getName());
					file.delete();
				}
			}
		}
	}
}
