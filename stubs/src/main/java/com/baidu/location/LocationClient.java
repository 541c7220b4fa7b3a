package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served on Maven Central; location is
 * a device service that is not rebuilt). There is no positioning: start() answers the registered
 * listeners once, on the main thread, with the position that the run gives in the system property
 * zaltetia.location ("latitude,longitude", reported as a network fix), else with no fix.
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation();
				String position = System.getProperty("zaltetia.location");
				if (position != null) {
					String[] latLng = position.split(",");
					location.setLatitude(Double.parseDouble(latLng[0].trim()));
					location.setLongitude(Double.parseDouble(latLng[1].trim()));
					location.setLocType(BDLocation.TypeNetWorkLocation);
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
