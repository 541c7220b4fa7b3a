package com.zaltetia.host;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host's part: the phone's position for the AMap location client, whose network positioning asks
 * AMap's servers, which a run does not reach. startLocation reports the -Dzaltetia.location=LAT,LNG
 * position once on the main thread, as a network fix; without the setting no fix arrives.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {

	private AMapLocationListener listener;

	@Implementation
	protected void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	@Implementation
	protected void startLocation() {
		String position = System.getProperty("zaltetia.location");
		if (listener == null || position == null) {
			return;
		}
		String[] latLng = position.split(",");
		AMapLocation location = new AMapLocation(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(Double.parseDouble(latLng[0].trim()));
		location.setLongitude(Double.parseDouble(latLng[1].trim()));
		AMapLocationListener to = listener;
		new Handler(Looper.getMainLooper()).post(() -> to.onLocationChanged(location));
	}
}
