package com.zaltetia.mobile.invoke.factory;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.biz.act.ActivityFacade;
import com.zaltetia.mobile.biz.login.LoginApi;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The request rules of ServerInvocationHanlder, against a recording HTTP endpoint on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerInvocationHanlderTest {

	private static HttpServer server;
	/** "METHOD uri" then the body, one entry a request */
	private static final List<String[]> requests = new ArrayList<String[]>();
	/** status:body, one a request; "drop" closes the connection without an answer */
	private static final ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<String>();

	@BeforeClass
	public static void startEndpoint() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			synchronized (requests) {
				requests.add(new String[] { exchange.getRequestMethod() + " " + exchange.getRequestURI(), body.toString("UTF-8") });
			}
			String answer = answers.poll();
			if (answer == null || answer.equals("drop")) {
				exchange.close();
				return;
			}
			int colon = answer.indexOf(':');
			byte[] out = answer.substring(colon + 1).getBytes("UTF-8");
			exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, colon)), out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		System.setProperty("zaltetia.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopEndpoint() {
		server.stop(0);
	}

	@Before
	public void clear() {
		requests.clear();
		answers.clear();
	}

	@Test
	public void getPutsActAndEveryParameterInTheQueryWithNullAsEmpty() {
		answers.add("200:{\"errno\":0,\"errmsg\":\"\"}");
		BaseResModel res = ServerServiceFactory.getServerProxy(LoginApi.class).checkVersion("android", null, "s 1");
		assertEquals(0, res.errno);
		assertEquals("GET " + path(UrlMode.URL_UTIL) + "?act=CheckVersion&os=android&channel=&sessionid=s%201", requests.get(0)[0]);
	}

	@Test
	public void multipartSendsTextAndFilePartsAndLeavesNullsOut() throws Exception {
		File picture = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		answers.add("200:{\"errno\":0,\"errmsg\":\"\"}");
		ServerServiceFactory.getServerProxy(ActivityFacade.class).addComment("s1", "42", "好", null,
				new FilePart("pic.png", "image/png", picture));
		String[] request = requests.get(0);
		assertEquals("POST " + path(UrlMode.URL_ACTIVITY) + "?act=PostActComment", request[0]);
		assertTrue(request[1].contains("name=\"actid\"\r\nContent-Length: 2\r\n\r\n42"));
		assertTrue(request[1].contains("name=\"pic\"; filename=\"pic.png\""));
		assertTrue(!request[1].contains("name=\"cmtto\""));
	}

	@Test
	public void failuresBecomeServiceExceptionsWithTheirCodes() {
		answers.add("500:oops");
		assertCode(9);
		answers.add("drop");
		answers.add("drop");
		assertCode(7);
	}

	private static void assertCode(int code) {
		try {
			ServerServiceFactory.getServerProxy(LoginApi.class).checkVersion("android", "", "s1");
			fail("no ServiceException");
		} catch (ServiceException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void anExpiredSessionOpensTheLoginAndRetriesWithTheNewSession() throws Exception {
		UserInfoFileServiceImpl users = new UserInfoFileServiceImpl(RuntimeEnvironment.getApplication());
		UserInfo user = new UserInfo();
		user.session_id = "old";
		users.saveUserInfo(user);
		Activity current = Robolectric.buildActivity(AppIndexActivity.class).setup().get();

		answers.add("200:{\"errno\":1007,\"errmsg\":\"session expired\"}");
		answers.add("200:{\"errno\":0,\"errmsg\":\"\"}");
		FutureTask<BaseResModel> call = new FutureTask<BaseResModel>(
				() -> ServerServiceFactory.getServerProxy(LoginApi.class).checkVersion("android", "", "old"));
		new Thread(call).start();

		// (the app also opens its splash, as on every return to the foreground)
		Intent[] started = new Intent[1];
		Screen.passUntil(() -> (started[0] = Screen.nextStarted()) != null && started[0].hasExtra("login_from"));
		Intent login = started[0];
		assertEquals(AppIndexActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("from_timeout", login.getStringExtra("login_from"));
		// the user logs in again
		user.session_id = "new";
		users.saveUserInfo(user);
		LoginManager.getInstance().releaseLock(true);

		assertEquals(0, call.get(10, TimeUnit.SECONDS).errno);
		assertTrue(requests.get(1)[0].endsWith("&sessionid=new"));
		current.finish();
	}

	private static String path(UrlMode mode) {
		return mode.getUrl().replaceFirst("^http://[^/]+", "");
	}
}
