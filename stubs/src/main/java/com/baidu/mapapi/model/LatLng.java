package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's LatLng (not served on Maven Central): a point in degrees.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
