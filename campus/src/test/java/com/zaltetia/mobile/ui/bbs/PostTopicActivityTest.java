package com.zaltetia.mobile.ui.bbs;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostTopicActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aTopicWithASubjectAnEmotionAndTwoPhotosIsPostedAndShowsFirst() throws Exception {
		System.setProperty("phone", "13800000001");
		// an empty post is sent first: it must not be posted
		System.setProperty("steps", "tap:话题; tap:发帖; item:1; tap:#right_navi_img; type:#post_content=图书馆占座;"
				+ " tap:#insertSubject; item:1; tap:#faceSwitchView; item:2; tap:#insertTopicImg; tap:#photoCheck;"
				+ " item:2; tap:#albumSelectView; tap:#albumConfirmView; tap:#right_navi_img");
		Steps run = CampusStart.run();

		assertEquals(MainActivity_.class, run.current().getClass());
		TopicInfo posted = ((TopicListAdapter) run.adapter()).getItem(0);
		// the 19 sample topics come before it
		assertEquals("T20", posted.topic_id);
		// the first subject of the list, which follows the clock's day (篮球) or night (夜跑) mode
		assertTrue(posted.topic_content, posted.topic_content.matches("# (篮球|夜跑) #\\[:大笑\\]图书馆占座"));
		assertEquals(2, posted.topic_pic_array.size());
	}
}
