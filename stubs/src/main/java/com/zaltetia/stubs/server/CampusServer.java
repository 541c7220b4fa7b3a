/*
 * Stand-in for the campus backend (plain test server, not the real service). It listens on the
 * loopback address only, keeps its store in memory (filled from a JSON data file and from what
 * the app sends) and answers each request from the request and the store. Each URL path has one
 * dispatcher on the request's act; an unknown act answers errno != 0 naming it. The app's H5 pages
 * (/openapi/page/index?act=…, and vipcard's card offer /openapi/hbcard/weixin?act=SelectCard) are
 * HTML made from the data file's "pages"; the files of the "static" folder beside the data
 * file (pictures, the update package) are served at /static/NAME. Every SMS code
 * it issues is printed to System.out. Point the app at it with the system property
 * zaltetia.server = baseUrl().
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CampusServer {

	/** One dispatcher on act for one URL path. */
	interface Dispatcher {
		JSONObject handle(Request req);
	}

	/** Acts that may carry a session that is no longer live: they handle it themselves. */
	private static final List<String> OWN_SESSION_CHECK = Arrays.asList("DeviceRelogin", "Logout");

	private final HttpServer server;
	private final ExecutorService executor;
	private final String baseUrl;
	private final Store store;
	private final MessageHandler messages;
	private final VipCardHandler vipcard;
	/** The "static" folder beside the data file, whose files the server serves at /static/NAME */
	private final File staticDir;
	private final Map<String, Dispatcher> dispatchers = new HashMap<String, Dispatcher>();
	private final AtomicInteger requests = new AtomicInteger();

	private CampusServer(int port, File dataFile) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
		store = new Store(dataFile, baseUrl);
		staticDir = dataFile == null ? null : new File(dataFile.getAbsoluteFile().getParentFile(), "static");

		LoginHandler login = new LoginHandler(store);
		RegistHandler regist = new RegistHandler(store, login);
		dispatchers.put("/openapi/user/login", regist::userLogin);
		dispatchers.put("/openapi/user/logout", login::userLogout);
		AuthHandler auth = new AuthHandler(store, regist::userUtil);
		dispatchers.put("/openapi/user/util", new SignHandler(store, auth::userUtil)::userUtil);

		dispatchers.put("/openapi/upload/icon", regist::uploadIcon);
		ModifyHandler modify = new ModifyHandler(store);
		dispatchers.put("/openapi/user/modify", modify::userModify);
		dispatchers.put("/openapi/user/icode", modify::userIcode);
		UtilHandler util = new UtilHandler(store);
		dispatchers.put("/openapi/util/index", util::utilIndex);
		messages = new MessageHandler(store, util::msgNotify);
		dispatchers.put("/openapi/msg/notify", messages::msgNotify);
		dispatchers.put("/openapi/msg/push", util::msgPush);
		ConfigHandler config = new ConfigHandler(store);
		dispatchers.put("/openapi/mis/index", config::misIndex);
		dispatchers.put("/openapi/ads/index", config::adsIndex);
		ActHandler act = new ActHandler(store);
		dispatchers.put("/openapi/home/index", act::homeIndex);
		dispatchers.put("/openapi/act/index", act::actIndex);
		dispatchers.put("/openapi/search/index", act::search);
		BbsHandler bbs = new BbsHandler(store);
		dispatchers.put("/openapi/bbs/topic", bbs::bbsTopic);
		dispatchers.put("/openapi/bbs/subject", bbs::bbsSubject);
		dispatchers.put("/openapi/school/index", req -> bbs.schoolIndex(req, regist::schoolIndex));
		CommentHandler comment = new CommentHandler(store, bbs::bbsTopic, act::actIndex, new OpinionHandler(store)::opinionIndex);
		dispatchers.put("/openapi/act/index", comment::actIndex);
		dispatchers.put("/openapi/bbs/topic", comment::bbsTopic);
		dispatchers.put("/openapi/like/index", comment::likeIndex);
		dispatchers.put("/openapi/movie/index", comment::movieIndex);
		dispatchers.put("/openapi/opinion/index", comment::opinionIndex);
		dispatchers.put("/openapi/netdrama/index", comment::netDramaIndex);
		dispatchers.put("/openapi/upload/object", comment::uploadObject);
		dispatchers.put("/openapi/report/index", comment::reportIndex);
		dispatchers.put("/openapi/user/modify", req -> comment.userModify(req, modify::userModify));
		dispatchers.put("/openapi/near/index", bbs::nearIndex);
		dispatchers.put("/openapi/partjob/index", new PartJobHandler(store)::partJobIndex);
		LifeHandler life = new LifeHandler(store);
		dispatchers.put("/openapi/life/circle", life::lifeCircle);
		vipcard = new VipCardHandler(store, dispatchers.get("/openapi/user/login"),
				dispatchers.get("/openapi/user/util"));
		dispatchers.put("/openapi/user/login", vipcard::userLogin);
		dispatchers.put("/openapi/user/util", vipcard::userUtil);
		dispatchers.put("/Withdraw/hkinfo", vipcard::withdrawHkinfo);
		dispatchers.put("/Withdraw/billDetail", vipcard::billDetail);
		dispatchers.put("/Notice/list", vipcard::notices);
		dispatchers.put("/Notice/count", vipcard::notices);
		dispatchers.put("/Goods/list", vipcard::goods);
		dispatchers.put("/Goods/search", vipcard::goods);
		dispatchers.put("/Task/list", vipcard::tasks);
		dispatchers.put("/Task/detail", vipcard::taskDetail);
		FollowHandler follow = new FollowHandler(store, dispatchers.get("/openapi/user/util"));
		dispatchers.put("/openapi/user/util", follow::userUtil);
		dispatchers.put("/openapi/user/attention", follow::attention);
		OrderHandler order = new OrderHandler(store);
		dispatchers.put("/openapi/hbcard/index", order::hbcardIndex);
		dispatchers.put("/openapi/order/get", order::orderGet);
		dispatchers.put("/openapi/hbcard/pay", order::orderGet);
		dispatchers.put("/openapi/pay/notify", order::payNotify);
		SocializeHandler socialize = new SocializeHandler(store, comment, order::payNotify);
		dispatchers.put("/openapi/socialize/index", socialize::socializeIndex);
		dispatchers.put("/openapi/pay/notify", socialize::payNotify);
		TaskHandler task = new TaskHandler(store);
		dispatchers.put("/openapi/order/packet", task::packet);
		dispatchers.put("/openapi/util/encrpt", task::sign);

		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		server.start();
		System.out.println("[CampusServer] listening at " + baseUrl);
	}

	/**
	 * Starts a server on the loopback address.
	 *
	 * @param port     the port, 0 for any free one
	 * @param dataFile the JSON data file to fill the store from, or null for an empty store
	 */
	public static CampusServer start(int port, File dataFile) {
		try {
			return new CampusServer(port, dataFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "http://" + the loopback address + ":" + the port, without a trailing slash */
	public String baseUrl() {
		return baseUrl;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code this server issued to the phone, null when none. */
	public String smsCode(String phone) {
		return store.smsCode(phone);
	}

	/** The last SMS code this server issued, to any phone; null when none. */
	public String lastSmsCode() {
		return store.lastSmsCode();
	}

	/**
	 * What an SMS gateway would hand on: an SMS that the phone sent to the number; only the
	 * registration gateway number (RegistHandler.SMS_GATEWAY) is this server's.
	 */
	public void receiveSms(String fromPhone, String toNumber, String body) {
		if (RegistHandler.SMS_GATEWAY.equals(toNumber)) {
			store.receiveUpstreamSms(fromPhone, body);
		}
	}

	/**
	 * What another user's app would send: a private message from one phone's user to another's.
	 * Returns the push the recipient's phone gets (the custom content of a pass-through push), or
	 * null when the message is refused.
	 */
	public String privateMessage(String fromPhone, String toPhone, String text) {
		JSONObject from = store.user(fromPhone);
		JSONObject to = store.user(toPhone);
		if (from == null || to == null
				|| messages.send(from.getString("userid"), to.getString("userid"), text, null).getIntValue("errno") != Json.OK) {
			return null;
		}
		JSONObject push = new JSONObject(true);
		push.put("type", "broadcast");
		push.put("showfg", "n");
		push.put("bizparam", new JSONObject(Collections.singletonMap("u", "message")));
		return new JSONObject(Collections.singletonMap("v", push)).toJSONString();
	}

	/**
	 * What the push service would deliver for the push message of the data file's "pushes" with
	 * this id: its title, its text and its custom content (JSON); null when there is none.
	 */
	public String[] push(String id) {
		JSONObject push = Json.find(store.list("pushes"), "id", id);
		return push == null ? null
				: new String[] { push.getString("title"), push.getString("content"), push.getJSONObject("custom").toJSONString() };
	}

	/** How often the ad tracking URL of the event ("8" shown, "18" clicked) was hit. */
	public int trackHits(String event) {
		return store.trackHits(event);
	}

	/** How many requests it has had: a run waits until no more come. */
	public int requests() {
		return requests.get();
	}

	private void serve(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		try {
			Request req = new Request(exchange);
			if ("/track".equals(req.path)) {
				store.track(req.param("e"));
				send(exchange, 200, "");
				return;
			}
			if ("/openapi/page/index".equals(req.path) || "/openapi/hbcard/weixin".equals(req.path)) {
				JSONObject pages = store.object("pages");
				send(exchange, 200, "text/html;charset=utf-8", page(pages == null ? null : pages.getJSONObject(req.act)));
				return;
			}
			if ("/Task/index".equals(req.path) || "/task/menu".equals(req.path)) {
				send(exchange, 200, "text/html;charset=utf-8", page(vipcard.taskPage(req)));
				return;
			}
			// a picture's styled name ("….jpg@!topic-m2", as an image service takes it) names the picture
			String name = req.path.replaceFirst("@!.*$", "");
			if (name.startsWith("/static/") && staticDir != null) {
				File file = new File(staticDir, name.substring("/static/".length()));
				boolean found = file.isFile() && file.getParentFile().equals(staticDir);
				String type = URLConnection.guessContentTypeFromName(file.getName());
				send(exchange, found ? 200 : 404, type == null ? "application/octet-stream" : type, found ? Files.readAllBytes(file.toPath()) : new byte[0]);
				return;
			}
			if (name.startsWith("/object/")) {
				byte[] file = store.uploaded(name.substring("/object/".length()));
				send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
				return;
			}
			if ("/openapi/user/util".equals(req.path) && "GetImageCode".equals(req.act)) {
				// the image code row loads this picture of a new code for the phone (mobile)
				send(exchange, 200, "image/png", codePicture(String.format("%04d", RANDOM.nextInt(10000))));
				return;
			}
			Dispatcher dispatcher = dispatchers.get(req.path);
			JSONObject res;
			int status = 200;
			if (dispatcher == null) {
				status = 404;
				res = Json.error(Json.UNKNOWN_ACT, "unknown path " + req.path + " (act \"" + req.act + "\")");
			} else if (!req.param("sessionid").isEmpty() && !store.isLive(req.param("sessionid"))
					&& !OWN_SESSION_CHECK.contains(req.act)) {
				res = Json.sessionExpired();
			} else {
				res = dispatcher.handle(req);
			}
			String body = res.toJSONString();
			System.out.println("[CampusServer] " + req.act + " " + req + " -> " + body);
			send(exchange, status, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, Json.error(500, String.valueOf(e)).toJSONString());
		}
	}

	/** A web page ({title, text, links}, null for none) as HTML: the data file's "pages" and the task pages. */
	private static byte[] page(JSONObject page) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(page == null ? "页面不存在" : page.getString("title")).append("</title></head><body>");
		if (page != null) {
			html.append("<p>").append(page.getString("text")).append("</p>");
			for (Object o : page.getJSONArray("links")) {
				JSONObject link = (JSONObject) o;
				html.append("<p><a href=\"").append(link.getString("href").replace("&", "&amp;")).append("\">")
						.append(link.getString("text")).append("</a></p>");
			}
		}
		return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Each digit's five rows of three dots (1 drawn), 0 to 9. */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };
	private static final Random RANDOM = new Random();

	/** A plain picture of the code: its digits drawn in dark blue dots on a light background. */
	static byte[] codePicture(String code) throws IOException {
		int dot = 6;
		BufferedImage image = new BufferedImage((code.length() * 4 + 1) * dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				String digit = DIGITS[code.charAt(Math.min(x / dot / 4, code.length() - 1)) - '0'];
				int col = x / dot % 4 - 1;
				int row = y / dot - 1;
				boolean drawn = x / dot > 0 && col >= 0 && row >= 0 && row < 5 && digit.charAt(row * 3 + col) == '1';
				image.setRGB(x, y, drawn ? 0x1f3a93 : 0xeef2f7);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
		exchange.close();
	}
}
