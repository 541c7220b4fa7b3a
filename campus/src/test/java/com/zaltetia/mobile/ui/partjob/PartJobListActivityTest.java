package com.zaltetia.mobile.ui.partjob;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PartJobListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPickedCategoryListsItsJobsOnly() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; item:1; tap:兼职：课余时间赚点零花钱; tap:全部分类; tap:教育类");
		Activity shown = CampusStart.run().current();

		assertEquals("[兼职] [教育类] [初中数学家教，每周两次] [100元/次] [家教中心] [高中物理家教] [120元/次] [家教中心]",
				Screen.texts(shown));
	}
}
