package com.zaltetia.mobile.ui.welcome;

import android.app.Activity;
import android.content.Intent;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.app.guide.GuideActivity;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void firstRunShowsTheGuideThenTheAppIndex() throws Exception {
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).saveString("version", "");
		Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		Screen.pass(5000);
		Intent guideIntent = Screen.nextStarted();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

		GuideActivity guide = (GuideActivity) Screen.open(guideIntent);
		CampusStart.leaveGuide(guide);
		assertEquals(GuideActivity.RESULT_FINISHED, shadowOf(guide).getResultCode());
		shadowOf(welcome).receiveResult(guideIntent, GuideActivity.RESULT_FINISHED, null);
		assertEquals(AppIndexActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
		// the guide is not shown again for this version
		assertEquals(AppInfoUtils.getVersionName(welcome),
				PreferenceStore.getInstance(welcome).getString("version"));
	}

	@Test
	public void reopenFromBackgroundOnlyShowsTheSplash() {
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).saveString("version",
				AppInfoUtils.getVersionName(RuntimeEnvironment.getApplication()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity_.class).putExtra("advreopen", true);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class, intent).setup().get();
		Screen.pass(5000);
		assertNull(Screen.nextStarted());
		assertEquals(true, welcome.isFinishing());
	}
}
