package com.zaltetia.mobile.life;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.ui.search.StoreSearchActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartnerFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.location");
	}

	@Test
	public void storesNearThePhoneComeNearestFirstAndASearchFindsThemByName() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("zaltetia.location", "39.98,116.32");
		System.setProperty("steps", "tap:合作伙伴; tap:#right_navi_img; type:#searchEdit=咖啡; enter");
		Steps run = CampusStart.run();

		String partners = Screen.texts(run.screens().get(run.screens().size() - 2));
		assertTrue(partners, partners.contains("[172m 东门外]"));
		assertTrue(partners, partners.indexOf("[172m 东门外]") < partners.indexOf("[书香咖啡]"));
		assertTrue(partners, partners.indexOf("[书香咖啡]") < partners.indexOf("[星光桌游]"));
		assertTrue(partners, partners.indexOf("[星光桌游]") < partners.indexOf("[阳光水果店]"));
		assertEquals(StoreSearchActivity_.class, run.current().getClass());
		assertEquals(1, run.adapter().getCount());
		assertTrue(Screen.texts(run.current()).contains("[书香咖啡]"));
	}
}
