package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not served on Maven Central). A new
 * BDLocation is "no fix": type TypeNone and latitude/longitude Double.MIN_VALUE, the values the
 * callers test for; LocationClient sets the position it reports.
 */
public class BDLocation {

	public static final int TypeNone = 0;
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private int locType = TypeNone;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	public int getLocType() {
		return locType;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
