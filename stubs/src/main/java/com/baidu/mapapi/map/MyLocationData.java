package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationData (not served on Maven Central): the position the
 * my-location layer shows.
 */
public class MyLocationData {

	public final double latitude;
	public final double longitude;
	public final float accuracy;

	MyLocationData(double latitude, double longitude, float accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	public static class Builder {

		private double latitude;
		private double longitude;
		private float accuracy;

		public Builder() {
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude, accuracy);
		}
	}
}
