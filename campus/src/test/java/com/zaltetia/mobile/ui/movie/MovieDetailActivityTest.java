package com.zaltetia.mobile.ui.movie;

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
public class MovieDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aMovieOfTheMovieGroupIsRatedOnceAndCommented() throws Exception {
		System.setProperty("phone", "13800000001");
		// the movie group on the topic tab, its first movie, a score of 8, a second tap on the
		// score (no second rating), then a comment
		System.setProperty("steps", "tap:话题; item:4; item:1; tap:#likeView; item:4; tap:#likeView;"
				+ " type:#addCommentEdit=看完想去天文馆; tap:#addComment");
		Activity shown = CampusStart.run().current();

		assertEquals(MovieDetailActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[4人已打分]"));
		assertTrue(texts, texts.contains("[全部评论(3)]"));
	}
}
