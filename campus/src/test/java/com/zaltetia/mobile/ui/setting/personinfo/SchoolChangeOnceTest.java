package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolChangeOnceTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theSchoolIsChangedOnce() throws Exception {
		System.setProperty("phone", "13800000001");
		// 北方理工学院 is the second school named 北方; the second change is refused
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:#personView; tap:#school_row; type:#schoolInput=北方;"
				+ " item:2; tap:确定; tap:#school_row");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("修改成功"));
		assertEquals("1003", new UserInfoFileServiceImpl(shown).getUserInfo().schoolid);
		String dialog = Screen.texts(Screen.dialog(shown).getWindow().getDecorView());
		assertTrue(dialog, dialog.contains("学校只能修改一次"));
	}
}
