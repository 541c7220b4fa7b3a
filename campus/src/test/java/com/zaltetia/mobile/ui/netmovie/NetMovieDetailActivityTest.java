package com.zaltetia.mobile.ui.netmovie;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetMovieDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aDramaOfATypeIsSubscribedAndCommentedAndListedInMySubscriptions() throws Exception {
		System.setProperty("phone", "13800000001");
		// the banner above the topic tab's groups links the web dramas; an English drama is subscribed and
		// commented, then opened again from my subscriptions on the dramas' next visit
		System.setProperty("steps", "tap:话题; tap:#bannerImage; tap:英美剧; tap:雾城侦探; tap:订阅; tap:写评论;"
				+ " type:#commentContent=结局没想到; tap:#right_navi_img; back; back; back; tap:#bannerImage; tap:更多 >; tap:雾城侦探");
		Activity shown = CampusStart.run().current();

		assertEquals(NetMovieDetailActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[全部评论(1)]"));
		assertTrue(texts, texts.contains("[已订阅]"));
	}
}
