package com.zaltetia.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.imagepipeline.nativecode.Bitmaps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host's part: a JVM has none of Fresco's native libraries, so the copy that a picture's
 * postprocessor works on is drawn in Java instead of copied natively.
 */
@Implements(Bitmaps.class)
public class ShadowBitmaps {

	@Implementation
	protected static void copyBitmap(Bitmap dest, Bitmap src) {
		new Canvas(dest).drawBitmap(src, 0, 0, null);
	}
}
