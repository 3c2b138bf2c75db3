// Stand-in for the Umeng push service's agent: no messages arrive; it keeps whether push is on.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();
	private boolean enabled;

	public static PushAgent getInstance(Context context) { return INSTANCE; }

	public void enable() { enabled = true; }
	public void disable() { enabled = false; }
	public boolean isEnabled() { return enabled; }
}
