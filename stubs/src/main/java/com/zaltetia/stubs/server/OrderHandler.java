/*
 * Stand-in for the campus backend (plain test server, not the real service): buying cards and
 * paid acts, the user's orders and activating a card. /openapi/hbcard/index: the card types
 * (GetPayIndex, data file key "card_types"), the free numbers to choose from (GetSelectorCard,
 * "card_numbers"), activating a card with its number and password (OpenCard, "cards"), taking
 * the card of a paid order (QuickBind), the user's card (GetCheckUserInfo) and an act's welfare
 * (getMyWelfare: the act's "welfareinfo", a code for each user, once);
 * /openapi/order/get: a draft order of cards or of a paid act's price option (CardWriteOrder,
 * Purchase, WriteOrder; an act's options are its "price_options"), submitting it (SubmitOrder,
 * also at /openapi/hbcard/pay for cards), the user's orders (GetMyOrderList, OrderDetail,
 * "orders") and cancelling an unpaid one (CancelOrder). An order stays unpaid until the payment
 * service reports it paid at /openapi/pay/notify (what Alipay's servers do; here the Alipay
 * stand-in, when a test makes it answer paid). Kept in memory.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class OrderHandler {

	static final int UNPAID = 0;
	static final int COMPLETED = 1;
	static final int CANCELLED = 2;
	/** how long an unpaid order is kept, in seconds */
	static final int PAY_WITHIN = 1800;
	/** the pay methods offered (bits: 1 WeChat Pay, 2 Alipay, 4 the web pay) */
	static final int PAY_METHODS = 7;
	/** an act's welfare that the user may claim, and one the user has claimed (with its code) */
	static final int WELFARE_OPEN = 1;
	static final int WELFARE_CLAIMED = 2;

	private final Store store;
	private final JSONArray orders;
	private final JSONArray cards;
	private final JSONArray freeNumbers;
	private int lastId;

	OrderHandler(Store store) {
		this.store = store;
		this.orders = store.list("orders");
		this.cards = store.list("cards");
		this.freeNumbers = store.list("card_numbers");
	}

	/** /openapi/hbcard/index */
	synchronized JSONObject hbcardIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		switch (req.act) {
		case "GetPayIndex": {
			JSONObject data = new JSONObject(true);
			data.put("list", store.list("card_types"));
			return Json.ok(data);
		}
		case "GetSelectorCard": {
			// the free numbers ending in the digits asked for, else all of them
			JSONArray list = new JSONArray();
			for (Object number : freeNumbers) {
				if (((String) number).endsWith(req.param("cardnum"))) {
					JSONObject item = new JSONObject(true);
					item.put("account", number);
					list.add(item);
				}
			}
			JSONObject data = new JSONObject(true);
			data.put("recommend", list.isEmpty() ? "没有以" + req.param("cardnum") + "结尾的卡号" : "可选卡号" + list.size() + "个");
			data.put("list", list);
			return Json.ok(data);
		}
		case "OpenCard": {
			// vipcard's CardService sends them as account and pwd
			String number = req.param("cardnum").isEmpty() ? req.param("account") : req.param("cardnum");
			String password = req.param("cardpwd").isEmpty() ? req.param("pwd") : req.param("cardpwd");
			JSONObject card = Json.find(cards, "cardnum", number.trim());
			if (card == null || !card.getString("pwd").equals(password.trim())) {
				return Json.error(Json.WRONG_CODE, "卡号或卡密错误");
			}
			if (card.getString("userid") != null) {
				return Json.error(Json.ALREADY_DONE, "该卡已被激活");
			}
			card.put("userid", user.getString("userid"));
			user.put("cardnumber", card.getString("cardnum"));
			return Json.error(Json.OK, "开卡成功");
		}
		case "QuickBind": {
			// the card chosen in a paid card order becomes the user's
			JSONObject order = Json.find(orders, "orderid", req.param("orderid"));
			if (order == null || !user.getString("userid").equals(order.getString("userid"))
					|| order.getIntValue("orderstatus") != COMPLETED || order.getString("card_num") == null || order.getString("card_num").isEmpty()) {
				return Json.error(CommentHandler.NOT_FOUND, "没有可绑定的卡");
			}
			if (user.getString("cardnumber") != null) {
				return Json.error(Json.ALREADY_DONE, "你已绑定黑白卡");
			}
			user.put("cardnumber", order.getString("card_num"));
			return Json.error(Json.OK, "绑定成功");
		}
		case "getMyWelfare": {
			// the welfare of an act (its "welfareinfo"): a code of its own for each user, once
			JSONObject welfare = null;
			for (Object o : store.list("acts")) {
				JSONObject info = ((JSONObject) o).getJSONObject("welfareinfo");
				welfare = info != null && info.getString("welfareid").equals(req.param("welfareid")) ? info : welfare;
			}
			if (welfare == null) {
				return Json.error(CommentHandler.NOT_FOUND, "福利不存在");
			}
			if (welfareOf(welfare, user).getIntValue("status") == WELFARE_CLAIMED) {
				return Json.error(Json.ALREADY_DONE, "你已经领取过该福利");
			}
			if (user.getJSONObject("welfares") == null) {
				user.put("welfares", new JSONObject());
			}
			user.getJSONObject("welfares").put(welfare.getString("welfareid"), UUID.randomUUID().toString().substring(0, 8).toUpperCase());
			return Json.ok(welfareOf(welfare, user));
		}
		case "GetCheckUserInfo": {
			JSONObject data = new JSONObject(true);
			data.put("cardnum", user.getString("cardnumber"));
			// "n" where the user has none
			data.put("hbcard", user.getString("cardnumber") == null ? "n" : user.getString("cardnumber"));
			data.put("hbcard_display", user.getString("cardnumber") == null ? "未开卡" : "黑白卡 " + user.getString("cardnumber"));
			// "n" where the user has no phone (one signed up through a platform has "")
			String mobile = user.getString("mobile");
			data.put("mobile", mobile == null || mobile.isEmpty() ? "n" : mobile);
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** An act's welfare as the user sees it: open, or claimed with the code the user was given ("welfares"). */
	static JSONObject welfareOf(JSONObject welfare, JSONObject user) {
		JSONObject shown = (JSONObject) welfare.clone();
		JSONObject mine = user == null ? null : user.getJSONObject("welfares");
		String code = mine == null ? null : mine.getString(welfare.getString("welfareid"));
		shown.put("status", code == null ? WELFARE_OPEN : WELFARE_CLAIMED);
		shown.put("status_desc", code == null ? "领取福利" : "已领取");
		shown.put("code", code);
		return shown;
	}

	/** /openapi/order/get and /openapi/hbcard/pay */
	synchronized JSONObject orderGet(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		String userid = user.getString("userid");
		switch (req.act) {
		case "CardWriteOrder": {
			JSONObject type = Json.find(store.list("card_types"), "id", req.param("cardtype"));
			if (type == null || "n".equals(type.getString("click"))) {
				return Json.error(Json.MISSING_PARAM, "请选择一种卡类型");
			}
			// a chosen number is one card; otherwise buynum cards with numbers given at random
			boolean chosen = !req.param("cardnum").isEmpty();
			if (chosen && !freeNumbers.contains(req.param("cardnum"))) {
				return Json.error(Json.ALREADY_DONE, "该卡号已被选走");
			}
			int buynum = chosen ? 1 : req.intParam("buynum", 0);
			if (buynum < 1) {
				return Json.error(Json.MISSING_PARAM, "请选择购买数量");
			}
			JSONObject data = draft(type.getString("intro"), type.getDoubleValue("price"), buynum, user);
			data.put("id", type.getString("id"));
			data.put("card_type", type.getString("card_type"));
			data.put("cardnum", req.param("cardnum"));
			data.put("goodstype", 1);
			return Json.ok(data);
		}
		case "Purchase": {
			JSONObject act = paidAct(req.param("actid"));
			if (act == null) {
				return Json.error(CommentHandler.NOT_FOUND, "商品不存在");
			}
			return Json.ok(act.getJSONArray("price_options"));
		}
		case "WriteOrder":
			return actDraft(req, user);
		case "SubmitOrder":
			return submit(req, user);
		case "GetMyOrderList": {
			JSONArray mine = new JSONArray();
			for (Object o : orders) {
				if (userid.equals(((JSONObject) o).getString("userid"))) {
					mine.add(shown((JSONObject) o));
				}
			}
			int page = req.intParam("page", 1);
			JSONObject data = new JSONObject(true);
			data.put("page", page);
			data.put("islast", Json.islast(mine, page));
			data.put("list", Json.page(mine, page));
			return Json.ok(data);
		}
		case "OrderDetail":
		case "CancelOrder": {
			JSONObject order = Json.find(orders, "orderid", req.param("orderid"));
			if (order == null || !userid.equals(order.getString("userid"))) {
				return Json.error(CommentHandler.NOT_FOUND, "订单不存在");
			}
			if ("CancelOrder".equals(req.act)) {
				if (shown(order).getIntValue("orderstatus") != UNPAID) {
					return Json.error(Json.ALREADY_DONE, "只能取消待付款的订单");
				}
				order.put("orderstatus", CANCELLED);
				if (!order.getString("card_num").isEmpty()) {
					freeNumbers.add(order.getString("card_num"));
				}
			}
			JSONObject data = new JSONObject(true);
			data.put("detail", shown(order));
			return Json.ok(data);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/pay/notify: the payment service reports an order ("out_trade_no") paid. */
	synchronized JSONObject payNotify(Request req) {
		JSONObject order = Json.find(orders, "orderid", req.param("out_trade_no"));
		if (order == null || shown(order).getIntValue("orderstatus") != UNPAID) {
			return Json.error(CommentHandler.NOT_FOUND, "订单不存在或不是待付款");
		}
		order.put("orderstatus", COMPLETED);
		order.put("tradetime", now());
		return Json.error(Json.OK, "success");
	}

	/**
	 * A submitted draft: the contact, phone and (for goods that are sent) the address are needed;
	 * the order is kept unpaid with what the pay method needs.
	 */
	private JSONObject submit(Request req, JSONObject user) {
		boolean card = req.path.endsWith("/hbcard/pay");
		JSONObject draft;
		if (card) {
			JSONObject type = Json.find(store.list("card_types"), "id", req.param("id"));
			if (type == null) {
				return Json.error(Json.MISSING_PARAM, "请选择一种卡类型");
			}
			int buynum = req.param("cardnum").isEmpty() ? req.intParam("buynum", 0) : 1;
			draft = draft(type.getString("intro"), type.getDoubleValue("price"), Math.max(buynum, 1), user);
			draft.put("act_name", type.getString("intro"));
			draft.put("icon", type.getString("icon"));
			draft.put("card_type", type.getString("card_type"));
			draft.put("card_type_string", type.getString("intro"));
			draft.put("card_num", req.param("cardnum"));
			draft.put("goodstype", 1);
			// a card is sent to the address: the order shows when and where to
			draft.put("acttime", now());
			draft.put("act_addr", req.param("recaddr").trim());
		} else {
			JSONObject written = actDraft(req, user);
			if (written.getIntValue("errno") != Json.OK) {
				return written;
			}
			draft = written.getJSONObject("data");
		}
		if (req.param("linkman").trim().isEmpty() || !req.param("tel").matches("1\\d{10}")) {
			return Json.error(Json.MISSING_PARAM, "请填写联系人和手机号");
		}
		if (draft.getIntValue("goodstype") != 0 && req.param("recaddr").trim().isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "请填写收货地址");
		}
		if (!req.param("paymethod").matches("alipay|weixin|jiufu")) {
			return Json.error(Json.MISSING_PARAM, "请选择支付方式");
		}
		if (card && !req.param("cardnum").isEmpty() && !freeNumbers.remove(req.param("cardnum"))) {
			return Json.error(Json.ALREADY_DONE, "该卡号已被选走");
		}
		JSONObject order = new JSONObject(true);
		order.put("orderid", "O" + (System.currentTimeMillis() / 1000) + (++lastId));
		order.put("userid", user.getString("userid"));
		for (String key : new String[] { "actid", "act_name", "icon", "acttime", "card_type", "card_type_string", "card_num",
				"price", "totalprice", "buynum", "goodstype", "tradePriceDetail" }) {
			order.put(key, draft.get(key));
		}
		order.put("place", draft.getString("act_addr"));
		order.put("linkman", req.param("linkman").trim());
		order.put("tel", req.param("tel"));
		order.put("recaddr", req.param("recaddr").trim());
		order.put("intro", req.param("intro"));
		order.put("orderstatus", UNPAID);
		order.put("status", 0);
		order.put("tradetime", now());
		order.put("created", System.currentTimeMillis() / 1000);
		JSONObject pay = new JSONObject(true);
		pay.put("paymethod", req.param("paymethod"));
		pay.put("orderid", order.getString("orderid"));
		pay.put("totalprice", order.getString("totalprice"));
		pay.put("orderString", "out_trade_no=\"" + order.getString("orderid") + "\"&total_fee=\"" + order.getString("totalprice")
				+ "\"&notify_url=\"" + store.url(Store.BASE_TOKEN + "/openapi/pay/notify") + "\"");
		JSONObject wx = new JSONObject(true);
		wx.put("out_trade_no", order.getString("orderid"));
		wx.put("total_free", order.getString("totalprice"));
		pay.put("order", wx);
		order.put("waitpay", pay);
		orders.add(0, order);
		return Json.ok(pay);
	}

	/** A draft order of a paid act's price option ("tag") and count ("buynum"). */
	private JSONObject actDraft(Request req, JSONObject user) {
		JSONObject act = paidAct(req.param("actid"));
		JSONObject option = act == null ? null : Json.find(act.getJSONArray("price_options"), "tag", req.param("tag"));
		if (option == null || req.intParam("buynum", 0) < 1) {
			return Json.error(Json.MISSING_PARAM, act == null ? "商品不存在" : "请选择套餐类型和数量");
		}
		JSONObject data = draft(act.getString("act_name") + " " + option.getString("price_desc"),
				option.getDoubleValue("price"), req.intParam("buynum", 0), user);
		data.put("actid", act.getString("act_id"));
		data.put("act_name", act.getString("act_name"));
		data.put("act_addr", act.getString("act_addr"));
		data.put("acttime", act.getString("act_time"));
		data.put("icon", act.getString("act_pic_m"));
		data.put("goodstype", act.getJSONObject("payInfo").getIntValue("goodstype"));
		return Json.ok(data);
	}

	/** What a draft order shows: the price, count, total, price lines and the user's contact. */
	private static JSONObject draft(String name, double price, int buynum, JSONObject user) {
		String total = String.format("%.2f", price * buynum);
		JSONObject data = new JSONObject(true);
		data.put("act_name", name);
		data.put("price", String.format("%.2f", price));
		data.put("buynum", buynum);
		data.put("totalprice", total);
		data.put("payMethodEnum", PAY_METHODS);
		JSONArray lines = new JSONArray();
		lines.add(line("单价", String.format("%.2f", price)));
		lines.add(line("数量", String.valueOf(buynum)));
		lines.add(line("运费", "0.00"));
		lines.add(line("订单金额", total));
		data.put("tradePriceDetail", lines);
		JSONObject link = new JSONObject(true);
		link.put("linkman", user.getString("realname"));
		link.put("tel", user.getString("mobile"));
		link.put("recaddr", user.getString("recaddr"));
		data.put("linkinfo", link);
		return data;
	}

	private static JSONObject line(String name, String price) {
		JSONObject line = new JSONObject(true);
		line.put("name", name);
		line.put("price", price);
		return line;
	}

	/** The order as the app reads it: an unpaid one past its time counts as cancelled. */
	private static JSONObject shown(JSONObject order) {
		JSONObject shown = (JSONObject) order.clone();
		long left = order.getLongValue("created") + PAY_WITHIN - System.currentTimeMillis() / 1000;
		if (order.getIntValue("orderstatus") == UNPAID && left <= 0) {
			shown.put("orderstatus", CANCELLED);
		}
		shown.put("expiredtime", shown.getIntValue("orderstatus") == UNPAID ? left : 0);
		return shown;
	}

	private JSONObject paidAct(String actId) {
		JSONObject act = Json.find(store.list("acts"), "act_id", actId);
		return act != null && act.getIntValue("ispay") == 1 ? act : null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
