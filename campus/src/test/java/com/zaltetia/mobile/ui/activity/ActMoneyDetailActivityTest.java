package com.zaltetia.mobile.ui.activity;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActMoneyDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.apps");
	}

	@Test
	public void theOpenedAppIsRecordedAndThreeMinutesOfUseFinishTheTask() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("zaltetia.apps", "com.example.campusrun");
		// the app task opens the running app; the user comes back after one minute, then uses it
		// again for three
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:微任务; tap:体验校园跑步App三分钟; tap:#btn_Submit; wait:1; back;"
				+ " tap:#btn_Submit; wait:3; back");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("体验时间不够哦，请重新体验3分钟获取奖励"));
		assertTrue(Screen.texts(shown).contains("[已完成]"));
	}
}
