package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location callback (not served on Maven Central).
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
