package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * Stand-in for the lib_zxing QR scanner library's ZXingLibrary (cn.yipianfengye zxing-library, not
 * served on Maven Central). The library reads the screen size here for its camera preview; with
 * no camera scanner there is nothing to set up.
 */
public class ZXingLibrary {

	public static void initDisplayOpinion(Context context) {
	}
}
