package com.zaltetia.mobile.regist.ui;

import android.app.Activity;
import android.content.Intent;

import com.zaltetia.campus.R;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.ui.user.OtherUserImplementActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AppIndexActivityTest {

	@Test
	public void aCancelledAuthorisationLeavesTheUserOnTheIndex() {
		Activity index = Robolectric.buildActivity(AppIndexActivity.class).setup().get();
		index.findViewById(R.id.WeiboTabButton).performClick();
		Screen.pass(500);

		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		for (Intent started = Screen.nextStarted(); started != null; started = Screen.nextStarted()) {
			assertNotEquals(OtherUserImplementActivity_.class.getName(), started.getComponent().getClassName());
		}
	}
}
