package com.zaltetia.mobile.biz;

import com.zaltetia.host.Screen;
import com.zaltetia.mobile.biz.act.ActivityFacade;
import com.zaltetia.mobile.biz.login.LoginApi;
import com.zaltetia.mobile.biz.movie.MovieApi;
import com.zaltetia.mobile.biz.phone.PhoneServiceInterface;
import com.zaltetia.mobile.biz.topic.TopicApi;
import com.zaltetia.mobile.invoke.factory.ServerServiceFactory;
import com.zaltetia.mobile.model.res.like.GetLikeListRes;
import com.zaltetia.stubs.server.CampusServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The rules that the report, topic delete, welfare and movie likers requests meet, through the
 * app's own request interfaces, with what the UI never sends: a missing target, someone else's
 * topic, a second claim.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDeleteAndWelfareRulesTest {

	private static CampusServer server;
	private String session;

	@BeforeClass
	public static void startServer() {
		server = Screen.startServer();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Before
	public void logIn() {
		ServerServiceFactory.getServerProxy(PhoneServiceInterface.class).sendPhoneSMSReq("c1", "13800000001", "", "android", "1.0", "2");
		session = ServerServiceFactory.getServerProxy(LoginApi.class).login("c1", "1", "android", "1.0", "13800000001", "",
				server.smsCode("13800000001"), "", "").data.session_id;
	}

	@Test
	public void aReportNeedsItsTargetAndATopicIsDeletedByItsAuthorOnly() {
		TopicApi topics = ServerServiceFactory.getServerProxy(TopicApi.class);
		assertNotEquals(0, topics.reportTopic(session, "T999", "广告").errno);
		assertNotEquals(0, topics.reportComment("1.0", session, "android", "c1", "广告", "C999").errno);
		assertEquals("举报成功", topics.reportComment("1.0", session, "android", "c1", "广告", "C1").errmsg);

		// T14 is 小红's: refused and still there; T1 is the user's own
		assertNotEquals(0, topics.delTopic(session, "T14").errno);
		assertEquals(0, topics.getTopicDetail(session, "1.0", "android", "T14").errno);
		assertEquals(0, topics.delTopic(session, "T1").errno);
		assertNotEquals(0, topics.getTopicDetail(session, "1.0", "android", "T1").errno);
		assertNotEquals(0, topics.reportTopic(session, "T1", "广告").errno);
	}

	@Test
	public void aWelfareIsGivenOnceAndAMovieListsWhoRatedIt() {
		ActivityFacade acts = ServerServiceFactory.getServerProxy(ActivityFacade.class);
		assertNotNull(acts.getMyWelfare("c1", "android", "1.0", session, "301").data.code);
		assertNotEquals(0, acts.getMyWelfare("c1", "android", "1.0", session, "301").errno);

		MovieApi movies = ServerServiceFactory.getServerProxy(MovieApi.class);
		assertEquals(0, movies.postLike("1.0", session, "M1", "", "8").errno);
		GetLikeListRes likers = movies.getMovieTopicLikes("c1", "android", "1.0", session, "1", "M1");
		assertEquals(1, likers.data.like_count);
		assertEquals("小明", likers.data.like_arr.get(0).user_name);
	}
}
