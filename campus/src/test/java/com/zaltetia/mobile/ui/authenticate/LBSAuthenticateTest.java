package com.zaltetia.mobile.ui.authenticate;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LBSAuthenticateTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.location");
	}

	@Test
	public void aPositionNearTheSchoolsFindsThemAndOffersTheConfirmDialog() throws Exception {
		// about 1.4 km from 北方示例大学 and 4 km from 北方理工学院 in the sample data
		System.setProperty("zaltetia.location", "39.98,116.32");
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:认证信息; tap:下一步");
		Activity shown = CampusStart.run();

		assertEquals(LBSAuthenticateActivity_.class, shown.getClass());
		assertEquals("定位学校成功", ((TextView) shown.findViewById(R.id.locateSucResultView)).getText().toString());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertTrue(confirm.findViewById(R.id.majorInputView) != null);
	}
}
