package com.zaltetia.vipcard.vipcard;

import android.app.Activity;

import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;
import com.zaltetia.vipcard.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenCardFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneOpensTheCard() throws Exception {
		System.setProperty("phone", "13800000002");
		System.setProperty("steps", "tap:黑卡; tap:我要开卡; type:#cardContent=HB0050002; type:#cardPwd=111111; tap:提交;"
				+ " type:#cardPwd=204817; tap:提交");
		Activity shown = VipCardStart.run().current();

		assertTrue(ShadowToast.showedToast("卡号或卡密错误"));
		assertTrue(ShadowToast.showedToast("开卡成功"));
		assertEquals(MainActivity.class, shown.getClass());
		assertTrue(Screen.texts(shown), Screen.texts(shown).contains("[可提现金额: ¥0]"));
	}
}
