package com.zaltetia.mobile.ui.netmovie;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DramaSearchActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aDramaIsFoundByAPartOfItsName() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; tap:#bannerImage; tap:#right_navi_img; type:#searchEdit=侦探; enter");
		Steps run = CampusStart.run();

		assertEquals(DramaSearchActivity_.class, run.current().getClass());
		assertTrue(Screen.texts(run.current()).contains("[雾城侦探]"));
		assertTrue(!Screen.texts(run.current()).contains("[青春校园日记]"));
	}
}
