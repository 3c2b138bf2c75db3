// Stand-in for the Baidu location SDK's client (a device): once started, each request reports one
// BDLocation (see there for its settings) to every registered listener, posted to the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started, pending;

	public LocationClient(Context context) {}

	public void setLocOption(LocationClientOption option) {}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	/** A fix still on its way when the client stops is not reported. */
	public void stop() {
		started = false;
	}

	/** Requests made while a fix is still on its way share that fix. */
	public void requestLocation() {
		if (!started || pending) return;
		pending = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			pending = false;
			if (!started) return;
			BDLocation location = new BDLocation();
			for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
		});
	}
}
