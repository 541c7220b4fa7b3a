package com.zaltetia.mobile.ui.opinion;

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
public class OpinionDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aVoteChangesTheSharesAndATopicPostedInTheOpinionIsListed() throws Exception {
		System.setProperty("phone", "13800000001");
		// the opinion box on the topic tab, the first opinion (2 of 3 agree), a vote to agree,
		// then a topic posted into it (the list reloads a few seconds after the post)
		System.setProperty("steps", "tap:话题; scroll; tap:意见箱; tap:#opinion_OnClick; tap:应该延长; tap:发帖;"
				+ " type:#post_content=#食堂该不该延长营业到晚上十点# 支持延长，夜宵也行; tap:#right_navi_img; wait:1");
		Activity shown = CampusStart.run().current();

		assertEquals(OpinionDetailActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[2话题帖   4参与]"));
		assertTrue(texts, texts.contains("[75%] [25%]"));
		assertTrue(texts, texts.contains("[#食堂该不该延长营业到晚上十点# 支持延长，夜宵也行]"));
	}
}
