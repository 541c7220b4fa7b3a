package com.zaltetia.mobile.ui.bbs.like;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieTopicLikeListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("data");
	}

	@Test
	public void aMovieRatedByMoreUsersThanItsRowHoldsListsThemFromItsTotal() throws Exception {
		// the sample, where twelve more users rated 星际归途 after 小红: more faces than the
		// detail's row holds, so its last slot is the total
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File("../stubs/data/campus-sample.json").toPath()), StandardCharsets.UTF_8));
		JSONArray raters = new JSONArray();
		raters.add("10002");
		for (int i = 1; i <= 12; i++) {
			String id = "" + (10010 + i);
			JSONObject user = new JSONObject();
			user.put("userid", id);
			user.put("user_id", id);
			user.put("nickname", "影迷" + i);
			user.put("mobile", "139000001" + (10 + i));
			user.put("schoolid", "1003");
			data.getJSONArray("users").add(user);
			raters.add(id);
		}
		data.getJSONObject("topic_likes").put("M1", raters);
		File file = File.createTempFile("raters", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("data", file.getPath());
		System.setProperty("phone", "13800000001");
		// the movie group on the topic tab, its first movie, the total at the end of its raters' faces
		System.setProperty("steps", "tap:话题; item:4; item:1; tap:#totalCount");
		Activity shown = CampusStart.run().current();

		assertEquals(MovieTopicLikeListActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[小红] [女/南方示例学院] [影迷1] [男/北方理工学院]"));
	}
}
