package com.zaltetia.mobile.ui.activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenCardActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneOpensTheCard() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:激活卡片; type:#cardContent=HB0050001; type:#cardPwd=111111; tap:完成;"
				+ " type:#cardPwd=583921; tap:完成");
		CampusStart.run();

		assertTrue(ShadowToast.showedToast("卡号或卡密错误"));
		assertTrue(ShadowToast.showedToast("恭喜你，开卡成功"));
		assertEquals("HB0050001", new UserInfoFileServiceImpl(RuntimeEnvironment.getApplication()).getHBCardInfo().cardnum);
	}
}
