package com.zaltetia.mobile.ui.authenticate;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.main.MainActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LBSAuthenticateTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.location");
	}

	@Test
	public void aPositionNearTheUsersSchoolFindsItAndTheConfirmedCheckPasses() throws Exception {
		// about 1.4 km from 北方示例大学 (the user's school) and 4 km from 北方理工学院 in the sample data
		System.setProperty("zaltetia.location", "39.98,116.32");
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:认证信息; tap:下一步;"
				+ "type:#majorInputView=软件工程; tap:#enterYearView; tap:确定; tap:#rightBtn");
		Activity shown = CampusStart.run().current();

		assertEquals("认证成功：北方示例大学", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity_.class, shown.getClass());
	}
}
