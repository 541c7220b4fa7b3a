package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng social SDK's Sina Weibo share-callback activity (not served on Maven
 * Central). No Weibo SDK sends results here, so it closes at once.
 */
public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
