/*
 * Holds the nearby distance as an int, while setNearbyDisConfig sends it as a string.
 */
package com.zaltetia.mobile.biz.config.res;

public class NearbyDisConfig {
	public int nearby_distance;
}
