package com.zaltetia.mobile.ui.setting;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void loggingOutLeavesTheAppIndexWithoutASession() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:退出登录; tap:确定");
		Steps run = CampusStart.run();

		assertEquals(AppIndexActivity.class, run.current().getClass());
		assertNull(new UserInfoFileServiceImpl(run.current()).getUserInfo().session_id);
	}
}
