package com.zaltetia.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host's part: a JVM has no native library folder for SoLoader.init, so Fresco.initialize (run
 * by the Application) uses SoLoader's test mode instead.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

	@Implementation
	protected static void init(Context context, int flags) {
		SoLoader.setInTestMode();
	}
}
