package com.zaltetia.mobile.biz.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;

/**
 * 距离计算
 */
public class LocationUtil {

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 当前位置到 (x = 经度, y = 纬度) 的直线距离，不足 1 公里为 "850m"，否则为 "1.2km"；
	 * 没有定位或坐标不是数字时返回 ""
	 */
	public static String getDistance(BDLocation location, String x, String y) {
		if (location == null || !LocationService.translateResult(location) || TextUtils.isEmpty(x)
				|| TextUtils.isEmpty(y)) {
			return "";
		}
		double longitude;
		double latitude;
		try {
			longitude = Double.parseDouble(x);
			latitude = Double.parseDouble(y);
		} catch (NumberFormatException e) {
			return "";
		}
		double lat1 = Math.toRadians(location.getLatitude());
		double lat2 = Math.toRadians(latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(longitude - location.getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
		if (meters < 1000) {
			return Math.round(meters) + "m";
		}
		return String.format(java.util.Locale.US, "%.1fkm", meters / 1000);
	}
}
