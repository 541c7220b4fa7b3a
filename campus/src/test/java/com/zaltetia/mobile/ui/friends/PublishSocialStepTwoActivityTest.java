package com.zaltetia.mobile.ui.friends;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishSocialStepTwoActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aProfilePublishedInTwoStepsWithThreePhotosIsListedFirst() throws Exception {
		System.setProperty("phone", "13800000001");
		// step 1: three photos, title, description, another school (in 广州), 20岁, 164cm, 49kg, 天秤座, major,
		// WeChat; step 2: a woman of 20 to 23 and 160 to 170cm, 10 yuan to see the contacts; then the
		// friends list is opened again
		System.setProperty("steps", "tap:话题; item:3; tap:颜值交友：遇见你的TA; tap:#publishSocial; tap:#mainPicView; item:1;"
				+ " tap:#picView1; item:2; tap:#picView2; item:3; type:#profileTitle=一起去看电影; type:#profileDescView=周末想看电影;"
				+ " scroll; tap:#schoolName; type:#schoolInput=南方; tap:南方示例学院; tap:#profileAge; item:3;"
				+ " tap:#profileHeight; item:20; tap:#profileWeight; item:10; tap:#profileStarsign; item:7; type:#profileMajor=计算机;"
				+ " type:#wechatNumberView=xm_2026; tap:下一步; tap:女; tap:#await_age1; item:3;"
				+ " tap:#await_age2; item:6; tap:#await_height1; item:16; tap:#await_height2; item:26; type:#await_require=爱看电影;"
				+ " tap:发布; tap:10元; tap:确定; back; tap:颜值交友：遇见你的TA");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("发布成功"));
		assertEquals(FriendsListActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.startsWith("[交友] [全国] [同城] [一起去看电影]") && texts.contains("[#20岁   #天秤座 ＃广州  #164   #49]"));
	}
}
