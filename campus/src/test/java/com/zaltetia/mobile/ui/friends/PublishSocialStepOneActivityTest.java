package com.zaltetia.mobile.ui.friends;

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
public class PublishSocialStepOneActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aProfileWithoutADescriptionDoesNotGoOnToStepTwo() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; item:3; tap:颜值交友：遇见你的TA; tap:#publishSocial; tap:#mainPicView; item:1;"
				+ " tap:#picView1; item:2; tap:#picView2; item:3; type:#profileTitle=一起去看电影; scroll; tap:下一步");
		Activity shown = CampusStart.run().current();

		assertEquals(PublishSocialStepOneActivity_.class, shown.getClass());
		assertTrue(ShadowToast.showedToast("请填写自述"));
	}
}
