package com.zaltetia.mobile.ui.bbs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.ui.bbs.campus.CampusInfoActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopicListFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theHotListLoadsMoreAfterItsLastTopicAndASchoolOpensFromATopic() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; swipe:left; scroll; tap:北方示例大学");
		Steps run = CampusStart.run();

		// the 19 sample topics in two pages, the second one asked for after the last topic shown
		HotTopicListFragment hot = null;
		for (Fragment fragment : ((FragmentActivity) run.screens().get(0)).getSupportFragmentManager().getFragments()) {
			if (fragment.getClass() == HotTopicListFragment_.class) {
				hot = (HotTopicListFragment) fragment;
			}
		}
		assertEquals(19, hot.topicAdapter.getCount());
		assertEquals(CampusInfoActivity_.class, run.current().getClass());
	}
}
