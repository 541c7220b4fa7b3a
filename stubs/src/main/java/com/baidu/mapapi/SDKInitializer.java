package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (not served on Maven Central). There is no map
 * engine to start.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
