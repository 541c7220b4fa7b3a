package com.zaltetia.mobile.ui.friends;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MySocializeListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theMeMenuListsMyOwnProfilesOnly() throws Exception {
		System.setProperty("phone", "13800000004");
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:我发布的交友");
		Activity shown = CampusStart.run().current();

		assertEquals(MySocializeListActivity_.class, shown.getClass());
		assertEquals("[我发布的交友] [找个一起晨跑的伙伴] [浏览 ] [12] [#20岁   #天秤座 ＃北京  #163   #48]", Screen.texts(shown));
	}
}
