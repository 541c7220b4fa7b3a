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
public class ActSubmitTaskActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void proofWithoutTextOrPicturesIsRefusedAndTextWithTwoPicturesGoesToReview() throws Exception {
		System.setProperty("phone", "13800000001");
		// the food review task asks for text and pictures: submitted empty, with text only, then
		// with two pictures from the album
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:微任务; tap:写一篇校园美食测评; tap:#btn_Submit;"
				+ " tap:#btn_Submit; type:#taskExplainContent=二食堂的麻辣香锅很好吃; tap:#btn_Submit;"
				+ " item:1; tap:#photoCheck; item:2; tap:#albumSelectView; tap:#albumConfirmView; tap:#btn_Submit; tap:好的");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("文字框不能为空"));
		assertTrue(ShadowToast.showedToast("请上传任务截图"));
		assertEquals(ActMoneyDetailActivity_.class, shown.getClass());
		assertTrue(Screen.texts(shown).contains("[审核中]"));
	}
}
