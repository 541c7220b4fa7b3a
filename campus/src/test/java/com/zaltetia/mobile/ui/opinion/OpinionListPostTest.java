package com.zaltetia.mobile.ui.opinion;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpinionListPostTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPostFromTheOpinionBoxAsksForItsSubjectAndNeedsItsTag() throws Exception {
		System.setProperty("phone", "13800000001");
		// 发帖 opens the subject picker; left without a subject, sending opens it again; the
		// opinion's title typed there becomes the subject; a text without its tag is refused; then
		// the opinion lists the post
		System.setProperty("steps", "tap:话题; scroll; tap:意见箱; tap:发帖; back; type:#post_content=想吃夜宵; tap:#right_navi_img;"
				+ " type:#searchEdit=食堂该不该延长营业到晚上十点;"
				+ " tap:#食堂该不该延长营业到晚上十点#; type:#post_content=想吃夜宵; tap:#right_navi_img;"
				+ " type:#post_content=# 食堂该不该延长营业到晚上十点 # 想吃夜宵; tap:#right_navi_img; wait:1; tap:#opinion_OnClick");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("必须包含话题：# 食堂该不该延长营业到晚上十点 #"));
		assertEquals(OpinionDetailActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[2话题帖   3参与]"));
		assertTrue(texts, texts.contains("[小明] [北方示例大学] [# 食堂该不该延长营业到晚上十点 # 想吃夜宵]"));
	}
}
