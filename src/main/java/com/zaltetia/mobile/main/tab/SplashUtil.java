/*
 * Looks up the PreferenceStore for the given Context at construction and keeps it in a private
 * field.
 */
package com.zaltetia.mobile.main.tab;

import android.content.Context;

import com.zaltetia.mobile.biz.preference.PreferenceStore;

public class SplashUtil {
	private PreferenceStore bizManager;

	public SplashUtil(Context context) {
		bizManager = PreferenceStore.getInstance(context);
	}

}
