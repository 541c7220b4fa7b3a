package com.zaltetia.vipcard.fragment;

import android.app.Activity;

import com.flashexpress.express.user.UserDataServiceFileImpl;
import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;
import com.zaltetia.vipcard.index.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppSettingFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theAgreementPageShowsAndLoggingOutLeadsToTheIndex() throws Exception {
		System.setProperty("phone", "13800000001");
		// the card tab's settings; the agreement page (served by the server), back, log out
		System.setProperty("steps", "tap:黑卡; tap:#imageView1; tap:用户协议; back; tap:退出登录");
		Activity shown = VipCardStart.run().current();

		assertEquals(IndexActivity.class, shown.getClass());
		assertEquals("[登录] [注册] [先随便看看 >]", Screen.texts(shown));
		assertNull(new UserDataServiceFileImpl(RuntimeEnvironment.getApplication()).getUserInfo());
	}
}
