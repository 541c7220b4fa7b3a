package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostTopicRotationTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		SelectedPathManager.getInstance().clearSelectedPathList();
	}

	@Test
	public void chosenPhotosStayWhenTheScreenIsRecreatedForARotation() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; tap:发帖; item:1; tap:#insertTopicImg; tap:#photoCheck; item:2;"
				+ " tap:#albumSelectView; tap:#albumConfirmView");
		Activity post = CampusStart.run().current();
		List<String> chosen = new ArrayList<String>(SelectedPathManager.getInstance().getSelectedPathList());

		assertEquals(PostTopicActivity_.class, post.getClass());
		assertTrue(chosen.toString(), chosen.size() > 0);
		post.recreate();
		Screen.pass(500);
		assertTrue(post.isDestroyed());
		assertEquals(chosen, SelectedPathManager.getInstance().getSelectedPathList());
	}
}
