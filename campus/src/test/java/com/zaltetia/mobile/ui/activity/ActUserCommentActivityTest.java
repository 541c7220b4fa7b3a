package com.zaltetia.mobile.ui.activity;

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
public class ActUserCommentActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aReviewWithoutARatingIsRefusedAndARatedOneWithAPictureShowsOnTheStore() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:合作伙伴; tap:校门口面馆; tap:写点评; tap:#right_navi_img; rate:4;"
				+ " type:#storeInput=牛肉面分量足; type:#onaverageInput=18; item:1; tap:#photoCheck; tap:#select_confirm;"
				+ " tap:#right_navi_img; scroll");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("你还没有总体打分哦～"));
		assertTrue(ShadowToast.showedToast("提交成功，感谢你的评价～"));
		assertEquals(ActStoreDetailActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[网友点评(4)] [小明] [北方示例大学] [牛肉面分量足] [￥18/人]"));
	}
}
