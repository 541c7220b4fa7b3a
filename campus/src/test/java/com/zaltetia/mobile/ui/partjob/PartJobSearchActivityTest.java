package com.zaltetia.mobile.ui.partjob;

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
public class PartJobSearchActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void jobsAreFoundByAWordOfTheirTitle() throws Exception {
		System.setProperty("phone", "13800000001");
		// an empty keyword is refused before anything is sent
		System.setProperty("steps", "tap:话题; item:1; tap:兼职：课余时间赚点零花钱; tap:#right_navi_img; type:#searchEdit= ; enter;"
				+ " type:#searchEdit=家教; enter");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("请输入搜索内容"));
		assertEquals("[家教] [取消] [初中数学家教，每周两次] [100元/次] [家教中心] [高中物理家教] [120元/次] [家教中心]",
				Screen.texts(shown));
	}
}
