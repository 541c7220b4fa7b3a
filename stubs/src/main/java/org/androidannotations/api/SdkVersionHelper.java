package org.androidannotations.api;

import android.os.Build;

/**
 * Stand-in for AndroidAnnotations 3.x's SdkVersionHelper (gone from the 4.x api jar), which the
 * 3.x-generated "_" classes still call.
 */
public class SdkVersionHelper {

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}
}
