package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served on Maven Central): a change of the
 * map status, either a whole new status or a new centre.
 */
public final class MapStatusUpdate {

	private final MapStatus status;
	private final LatLng center;

	MapStatusUpdate(MapStatus status, LatLng center) {
		this.status = status;
		this.center = center;
	}

	MapStatus apply(MapStatus current) {
		if (status != null) {
			return status;
		}
		return new MapStatus(center, current != null ? current.zoom : 0);
	}
}
