package com.zaltetia.mobile.ui.friends;

import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theSameCityTabListsTheProfilesOfSchoolsInMyCityOnly() throws Exception {
		System.setProperty("phone", "13800000001");
		// the photo group pins the friends link; 小明 studies in 北京, 周末一起去图书馆 is of a school in 广州
		System.setProperty("steps", "tap:话题; item:3; tap:颜值交友：遇见你的TA; tap:同城");
		FriendsListActivity shown = (FriendsListActivity) CampusStart.run().current();

		assertEquals(FriendsListActivity_.class, shown.getClass());
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) shown.friendsPager.getAdapter();
		String sameCity = Screen.texts(tabs.getItem(1).getView());
		assertTrue(sameCity, sameCity.contains("[找个一起晨跑的伙伴]") && sameCity.contains("[寻找篮球搭档]"));
		assertFalse(sameCity, sameCity.contains("[周末一起去图书馆]"));
	}
}
