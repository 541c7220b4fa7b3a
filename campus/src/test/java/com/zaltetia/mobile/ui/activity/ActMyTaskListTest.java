package com.zaltetia.mobile.ui.activity;

import android.app.Activity;

import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActMyTaskListTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void allTasksAreListedOneIsStartedAndAFullOneIsRefused() throws Exception {
		System.setProperty("phone", "13800000001");
		// the personal centre's 微任务; the task whose places are taken, back to the list, then the
		// first task, whose proof screen opens once it is started
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:微任务; tap:邀请同学关注官方号; tap:#btn_Submit;"
				+ " back; tap:写一篇校园美食测评; tap:#btn_Submit");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("任务名额已满"));
		assertEquals(ActSubmitTaskActivity_.class, shown.getClass());
	}
}
