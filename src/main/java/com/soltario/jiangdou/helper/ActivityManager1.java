package com.soltario.jiangdou.helper;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of the app's activities: BaseActivity pushes each one and pops it when destroyed, and
 * "exit" or "back from login" finishes all but one class.
 */
public class ActivityManager1 {

	private static ActivityManager1 instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager1 getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager1();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		for (Iterator<Activity> it = activityStack.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** Finishes and drops every activity whose class is not cls; the caller finishes itself. */
	public void popAllActivityExceptOne(Class<?> cls) {
		for (Iterator<Activity> it = activityStack.iterator(); it.hasNext();) {
			Activity activity = it.next();
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				it.remove();
			}
		}
	}
}
