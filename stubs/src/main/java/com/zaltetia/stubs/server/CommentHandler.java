/*
 * Stand-in for the campus backend (plain test server, not the real service): a topic's detail,
 * its comments and the replies on each comment's floor (acts GetTopicDetail, GetTopicCmts,
 * GetTopicCmtFloor, AddComment, DelCommentItemInfo of /openapi/bbs/topic), new topics with their
 * pictures (NewPostTopic; PostImageOrVideo of /openapi/upload/object) and deleting them (DelTopic,
 * also of the opinion box), reports (/openapi/report/index, ReportActivity and ReportActivityCmt of
 * acts, ReportTopic and ReportTopicCmt of the opinion box), a moderator's tools (userModify; the
 * data file's groups name their "moderators"), who rated a movie (GetMovieTopicLikes), and likes of topics
 * and comments with who liked (PostLike, PostUnlike, GetLikeList of /openapi/like/index; without
 * msg_id: the topics the user liked); the same for the comments of an act (GetActCmts,
 * GetActCmtFloor, PostActComment, DelActComment, PostActLike, PostActUnlike of /openapi/act/index)
 * and of a movie (/openapi/movie/index, with the movie groups' lists and their ratings) and of a
 * topic of the opinion box (/openapi/opinion/index; its other acts go to opinionNext) and of a web
 * drama (/openapi/netdrama/index, with the drama lists by type, search, ratings and subscriptions)
 * and of a friend profile (SocializeHandler's, the SocializeCmt* acts).
 * Topics come from the data file's "topics", acts from "acts", movies from "movies", friend profiles
 * from "socials", comments from "comments" (a comment names its topic in "topic_id", its act in
 * "act_id" or its friend profile in "socialid", a reply the comment it answers in "to_id"), the users who liked a topic from "topic_likes"; what the app posts,
 * likes and unlikes is kept in memory and the counts follow it. Every other act of
 * /openapi/bbs/topic (the topic lists) goes to the next dispatcher, of /openapi/act/index to
 * actNext.
 */
package com.zaltetia.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CommentHandler {

	/** the topic or comment is not (or no longer) there */
	static final int NOT_FOUND = 1020;
	/** the colour of the tag a moderator gives a best topic (hex, no '#', as the app reads it) */
	static final String BEST_TAG_COLOR = "f5a623";

	private final Store store;
	private final CampusServer.Dispatcher next;
	private final CampusServer.Dispatcher actNext;
	private final CampusServer.Dispatcher opinionNext;

	/** topics by id, with the live like_count */
	private final Map<String, JSONObject> topics = new LinkedHashMap<String, JSONObject>();
	/** acts by id, whose comments these are too */
	private final Map<String, JSONObject> acts = new HashMap<String, JSONObject>();
	/** movies by id (topic_id), with their rating rose from rosenum ratings */
	private final Map<String, JSONObject> movies = new LinkedHashMap<String, JSONObject>();
	/** web dramas by id (topic_id, also in id), with their rating rose from rosenum ratings */
	private final Map<String, JSONObject> dramas = new LinkedHashMap<String, JSONObject>();
	/** per userid: the ids of the dramas the user subscribed to, newest first */
	private final Map<String, List<String>> subscriptions = new HashMap<String, List<String>>();
	/** friend profiles, newest first: SocializeHandler lists and adds them */
	final JSONArray socials;
	/** every comment and reply, oldest first */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** the userids that liked a topic (key topic id) or a comment (key cmt_id), newest first */
	private final Map<String, List<String>> likes = new HashMap<String, List<String>>();
	/** the record id of each like (key: liked id + "/" + userid), the cursor of GetLikeList */
	private final Map<String, Integer> likeIds = new HashMap<String, Integer>();
	private int lastId;
	/** the number of the last topic id given ("T" + number) */
	private int lastTopic;
	/** what users reported (a topic, comment, act or user), oldest first */
	private final JSONArray reports = new JSONArray();
	/** the users a moderator blocked in a group: attr + "/" + userid */
	private final Set<String> blocked = new HashSet<String>();

	CommentHandler(Store store, CampusServer.Dispatcher next, CampusServer.Dispatcher actNext, CampusServer.Dispatcher opinionNext) {
		this.store = store;
		this.next = next;
		this.actNext = actNext;
		this.opinionNext = opinionNext;
		for (Object o : store.list("acts")) {
			acts.put(((JSONObject) o).getString("act_id"), (JSONObject) o);
		}
		for (Object o : store.list("dramas")) {
			dramas.put(((JSONObject) o).getString("topic_id"), (JSONObject) o);
		}
		for (Object o : store.list("movies")) {
			movies.put(((JSONObject) o).getString("topic_id"), (JSONObject) o);
		}
		this.socials = store.list("socials");
		for (Object o : store.list("topics")) {
			JSONObject topic = (JSONObject) o;
			topics.put(topic.getString("topic_id"), topic);
		}
		lastTopic = topics.size();
		for (Object o : store.list("comments")) {
			JSONObject comment = (JSONObject) o;
			comments.add(comment);
			JSONArray likers = comment.getJSONArray("likes");
			for (int i = likers == null ? -1 : likers.size() - 1; i >= 0; i--) {
				like(comment.getString("cmt_id"), likers.getString(i));
			}
		}
		JSONObject topicLikes = store.object("topic_likes");
		if (topicLikes != null) {
			for (String topicId : topicLikes.keySet()) {
				JSONArray likers = topicLikes.getJSONArray(topicId);
				for (int i = likers.size() - 1; i >= 0; i--) {
					like(topicId, likers.getString(i));
				}
			}
		}
		// The data file's like_count may count users it does not list; it never drops below the
		// likes it lists.
		for (JSONObject topic : topics.values()) {
			topic.put("like_count", Math.max(topic.getIntValue("like_count"), likers(topic.getString("topic_id")).size()));
		}
	}

	/** /openapi/bbs/topic */
	JSONObject bbsTopic(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		synchronized (this) {
			switch (req.act) {
			case "GetTopicDetail": {
				JSONObject topic = topics.get(req.param("topicid"));
				if (topic == null) {
					return Json.error(NOT_FOUND, "帖子不存在或已删除");
				}
				JSONObject data = new JSONObject(true);
				data.put("topicinfo", withModerator(topicInfo(topic, user), user));
				return Json.ok(data);
			}
			case "GetTopicCmts": {
				JSONObject topic = topics.get(req.param("topicid"));
				return topic == null ? Json.error(NOT_FOUND, "帖子不存在或已删除")
						: comments(topic, req.param("lastid"), req.param("order"), "1".equals(req.param("louzhu")), user);
			}
			case "GetTopicCmtFloor": {
				// cmt_floor is the id of the comment whose floor is read
				return floorOf(req.param("cmt_floor"), req.param("topicid"), user);
			}
			case "AddComment": {
				JSONObject topic = topics.get(req.param("topicid"));
				if (user == null || topic == null) {
					return user == null ? Json.sessionExpired() : Json.error(NOT_FOUND, "帖子不存在或已删除");
				}
				if (isBlocked(topic.getString("attr"), user)) {
					return Json.error(Json.BLOCKED, "你已被该小组封禁");
				}
				return addComment(topic, req.param("content"), req.param("cmt_id"), req.files.get("pic"), user);
			}
			case "DelCommentItemInfo":
				return user == null ? Json.sessionExpired() : deleteComment(req.param("cmt_id"), user);
			case "NewPostTopic":
				return user == null ? Json.sessionExpired() : newTopic(req, user);
			case "DelTopic":
				return user == null ? Json.sessionExpired() : deleteTopic(req.param("msg_id"), user);
			default:
				return next.handle(req);
			}
		}
	}

	/** /openapi/act/index: the comments of an act and their likes. */
	JSONObject actIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		synchronized (this) {
			JSONObject act = acts.get(req.param("actid"));
			switch (req.act) {
			case "GetActCmts":
				return act == null ? Json.error(NOT_FOUND, "活动不存在或已删除")
						: comments(act, req.param("oldid"), req.param("sort"), false, user);
			case "GetActCmtFloor": {
				return floorOf(req.param("cmtid"), req.param("actid"), user);
			}
			case "PostActComment":
				if (user == null || act == null) {
					return user == null ? Json.sessionExpired() : Json.error(NOT_FOUND, "活动不存在或已删除");
				}
				return addComment(act, req.param("cmtcontent"), req.param("cmtto"), req.files.get("pic"), user);
			case "DelActComment":
				return user == null ? Json.sessionExpired() : deleteComment(req.param("cmtid"), user);
			case "ReportActivity":
				return report(req, "actid", act != null, req.param("reason"), user);
			case "ReportActivityCmt":
				return report(req, "cmtid", comment(req.param("cmtid")) != null, req.param("reason"), user);
			case "PostActLike":
			case "PostActUnlike": {
				JSONObject comment = comment(req.param("cmtid"));
				if (user == null || comment == null || !ownerId(comment).equals(req.param("actid"))) {
					return user == null ? Json.sessionExpired() : Json.error(NOT_FOUND, "评论不存在或已删除");
				}
				JSONObject res = likeOrUnlike(comment.getString("cmt_id"), user, "PostActLike".equals(req.act));
				if (res == null) {
					JSONObject data = new JSONObject(true);
					data.put("actid", req.param("actid"));
					res = Json.ok(data);
				}
				return res;
			}
			default:
				return actNext.handle(req);
			}
		}
	}

	/**
	 * /openapi/movie/index: a movie group's movies (after the movie lastid), the ten best rated, a
	 * movie, its comments and floors, a comment, and a rating (PostLike of the movie itself with
	 * a score from -10 to 10, once per user) or a comment's like.
	 */
	JSONObject movieIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		synchronized (this) {
			JSONObject movie = movies.get(req.param("movieid").isEmpty() ? req.param("tid") : req.param("movieid"));
			switch (req.act) {
			case "GetMovieList":
			case "GetTopMovieList": {
				JSONArray list = new JSONArray();
				for (JSONObject each : movies.values()) {
					if (req.act.startsWith("GetTop") || each.getString("attr").equals(req.param("attr"))) {
						list.add(topicInfo(each, user));
					}
				}
				JSONArray best = new JSONArray(list);
				best.sort((a, b) -> Float.compare(((JSONObject) b).getFloatValue("rose"), ((JSONObject) a).getFloatValue("rose")));
				JSONArray page = req.act.startsWith("GetTop") ? best : Json.after(list, "topic_id", req.param("lastid"));
				JSONObject data = new JSONObject(true);
				data.put("topicinfo", Json.page(page, 1));
				data.put("toplist", Json.page(best, 1));
				data.put("topic_count", list.size());
				// the movie list reads "y" for the last page
				data.put("islast", Json.islast(page, 1).toLowerCase());
				return Json.ok(data);
			}
			case "GetMovieDetail": {
				if (movie == null) {
					return Json.error(NOT_FOUND, "电影不存在");
				}
				JSONObject data = new JSONObject(true);
				data.put("topicinfo", topicInfo(movie, user));
				return Json.ok(data);
			}
			case "GetMovieCmts":
				return movie == null ? Json.error(NOT_FOUND, "电影不存在")
						: comments(movie, req.param("lastid"), req.param("order"), false, user);
			case "GetMovieCmtFloor":
				return floorOf(req.param("cmtid"), req.param("tid"), user);
			case "GetMovieTopicLikes": {
				// who rated the movie, newest first, by page number
				if (movie == null) {
					return Json.error(NOT_FOUND, "电影不存在");
				}
				int page = Math.max(req.intParam("page", 1), 1);
				JSONArray all = likeItems(movie.getString("topic_id"));
				JSONObject data = new JSONObject(true);
				data.put("like_count", all.size());
				data.put("islast", Json.islast(all, page));
				data.put("page", String.valueOf(page));
				data.put("like_arr", Json.page(all, page));
				return Json.ok(data);
			}
			case "AddComment":
				if (user == null || movie == null) {
					return user == null ? Json.sessionExpired() : Json.error(NOT_FOUND, "电影不存在");
				}
				return addComment(movie, req.param("content"), req.param("cmtid"), req.files.get("imginfo"), user);
			case "PostLike":
			case "PostUnlike": {
				if (user == null || movie == null) {
					return user == null ? Json.sessionExpired() : Json.error(NOT_FOUND, "电影不存在");
				}
				boolean like = "PostLike".equals(req.act);
				return rateOrLike(movie, req.param(like ? "cmtid" : "replyid"), req.param("score"), like, user);
			}
			default:
				return Json.unknownAct(req);
			}
		}
	}

	/** /openapi/opinion/index: a topic of the opinion box, its comments and likes. */
	JSONObject opinionIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		synchronized (this) {
			JSONObject topic = topics.get(req.param("topicid"));
			if (topic == null && !req.param("topicid").isEmpty()) {
				return Json.error(NOT_FOUND, "帖子不存在或已删除");
			}
			switch (req.act) {
			case "GetTopicInfo": {
				JSONObject data = new JSONObject(true);
				data.put("topicinfo", withModerator(topicInfo(topic, user), user));
				return Json.ok(data);
			}
			case "ReportTopic":
				return report(req, "topicid", topic != null, req.param("reason"), user);
			case "ReportTopicCmt":
				return report(req, "commentid", comment(req.param("commentid")) != null, req.param("reason"), user);
			case "DelTopic":
				return user == null ? Json.sessionExpired() : deleteTopic(req.param("topicid"), user);
			case "GetSubjectCmts":
				return comments(topic, req.param("lastid"), req.param("order"), false, user);
			case "AddComment":
				return user == null ? Json.sessionExpired() : addComment(topic, req.param("content"), req.param("sourceid"), req.files.get("filedata"), user);
			case "PostOpinionLike":
			case "PostUnOpinionLike": {
				String cmtId = req.param("cmtid");
				boolean ofTopic = cmtId.isEmpty() || "0".equals(cmtId);
				JSONObject comment = ofTopic ? null : comment(cmtId);
				if (user == null || (!ofTopic && (comment == null || !ownerId(comment).equals(topic.getString("topic_id"))))) {
					return user == null ? Json.sessionExpired() : Json.error(NOT_FOUND, "评论不存在或已删除");
				}
				JSONObject refused = likeOrUnlike(ofTopic ? topic.getString("topic_id") : cmtId, user, "PostOpinionLike".equals(req.act));
				if (refused != null) {
					return refused;
				}
				JSONObject data = new JSONObject(true);
				data.put("topicid", topic.getString("topic_id"));
				return Json.ok(data);
			}
			default:
				return opinionNext.handle(req);
			}
		}
	}

	/** A comment of the topic, act, movie or drama ownerId with all the replies on its floor. */
	private JSONObject floorOf(String cmtId, String ownerId, JSONObject user) {
		JSONObject comment = comment(cmtId);
		if (comment == null || !ownerId(comment).equals(ownerId)) {
			return Json.error(NOT_FOUND, "评论不存在或已删除");
		}
		JSONObject data = new JSONObject(true);
		data.put("cmtinfo", commentInfo(comment, user, Integer.MAX_VALUE));
		return Json.ok(data);
	}

	/** /openapi/netdrama/index */
	JSONObject netDramaIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		synchronized (this) {
			List<String> mine = subscriptions.computeIfAbsent(user.getString("userid"), id -> new ArrayList<String>());
			JSONObject drama = dramas.get(req.param("topicid"));
			switch (req.act) {
			case "GetNetDramaList":
			case "GetMyNetDramaList":
			case "GetSearchNetDramaList": {
				// type "0" or none: all; kw: a part of the name
				JSONArray list = new JSONArray();
				JSONArray subscribed = new JSONArray();
				for (String id : mine) {
					subscribed.add(dramaInfo(dramas.get(id), user, mine));
				}
				for (JSONObject each : dramas.values()) {
					String attr = req.param("attr");
					if ((attr.isEmpty() || "0".equals(attr) || attr.equals(each.getString("attr")))
							&& each.getString("name").contains(req.param("kw"))) {
						list.add(dramaInfo(each, user, mine));
					}
				}
				if ("GetMyNetDramaList".equals(req.act)) {
					list = subscribed;
				}
				int page = Math.max(req.intParam("page", 1), 1);
				JSONObject data = new JSONObject(true);
				data.put("page", page);
				data.put("islast", Json.islast(list, page).toLowerCase());
				data.put("topic_list", Json.page(list, page));
				if ("GetNetDramaList".equals(req.act) && page == 1) {
					data.put("subscribe_list", subscribed);
					data.put("banner_list", store.list("drama_banners"));
				} else if ("GetMyNetDramaList".equals(req.act)) {
					// the subscription list reads them here
					data.put("subscribe_list", Json.page(list, page));
				}
				return Json.ok(data);
			}
			case "DelNetDramaCmt":
				return deleteComment(req.param("cmtid"), user);
			default:
				break;
			}
			if (drama == null) {
				return Json.error(NOT_FOUND, "网剧不存在");
			}
			String id = drama.getString("topic_id");
			switch (req.act) {
			case "GetNetDramaDetail": {
				JSONObject data = new JSONObject(true);
				data.put("topicInfo", dramaInfo(drama, user, mine));
				return Json.ok(data);
			}
			case "GetNetDramaCmts":
				return comments(drama, req.param("oldid"), "", false, user);
			case "GetNetDramaCmtFloor":
				return floorOf(req.param("cmtid"), id, user);
			case "PostNetDramaComment":
				return addComment(drama, req.param("cmtcontent"), req.param("cmtto"), req.files.get("pic"), user);
			case "PostNetDramaLike":
			case "PostNetDramaUnLike":
				return rateOrLike(drama, req.param("cmtid"), req.param("rose"), "PostNetDramaLike".equals(req.act), user);
			case "SubscribeNetDrama":
			case "CancelNetDrama": {
				boolean subscribe = "SubscribeNetDrama".equals(req.act);
				if (subscribe == mine.contains(id)) {
					return Json.error(Json.ALREADY_DONE, subscribe ? "已经订阅了" : "还没有订阅");
				}
				if (subscribe) {
					mine.add(0, id);
				} else {
					mine.remove(id);
				}
				return Json.ok(null);
			}
			default:
				return Json.unknownAct(req);
			}
		}
	}

	/** A drama as the app reads it, with the user's rating and subscription ("y"/"n"). */
	private JSONObject dramaInfo(JSONObject drama, JSONObject user, List<String> mine) {
		JSONObject info = topicInfo(drama, user);
		info.put("islike", "Y".equals(info.getString("islike")) ? "y" : "n");
		info.put("isSubscribe", mine.contains(drama.getString("topic_id")) ? "y" : "n");
		info.put("rosenum", drama.getFloatValue("rose"));
		info.put("rose", String.valueOf(drama.getFloatValue("rose")));
		return info;
	}

	/**
	 * A like or unlike of a comment on the movie or drama, or without a comment the user's rating
	 * of it (a like only); answers the movie's or drama's id.
	 */
	private JSONObject rateOrLike(JSONObject owner, String cmtId, String score, boolean like, JSONObject user) {
		JSONObject refused;
		if ((cmtId.isEmpty() || "0".equals(cmtId)) && like) {
			refused = rate(owner, score, user);
		} else {
			JSONObject comment = comment(cmtId);
			refused = comment == null || !ownerId(comment).equals(ownerId(owner))
					? Json.error(NOT_FOUND, "评论不存在或已删除") : likeOrUnlike(cmtId, user, like);
		}
		if (refused != null) {
			return refused;
		}
		JSONObject data = new JSONObject(true);
		data.put("topicid", ownerId(owner));
		return Json.ok(data);
	}

	/** The user's score (-10 to 10, not 0) joins the movie's or drama's average; once per user. */
	private JSONObject rate(JSONObject movie, String score, JSONObject user) {
		float given;
		try {
			given = Float.parseFloat(score);
		} catch (NumberFormatException e) {
			given = 0;
		}
		if (given == 0 || Math.abs(given) > 10) {
			return Json.error(Json.MISSING_PARAM, "请选择评分");
		}
		JSONObject refused = likeOrUnlike(movie.getString("topic_id"), user, true);
		if (refused != null) {
			return Json.error(Json.ALREADY_DONE, "已经评过分了");
		}
		int count = movie.getIntValue("rosenum");
		movie.put("rose", Math.round((movie.getFloatValue("rose") * count + given) / (count + 1) * 10) / 10f);
		movie.put("rosenum", count + 1);
		return null;
	}

	/** The comments of a friend profile: the SocializeCmt* acts of /openapi/socialize/index. */
	synchronized JSONObject socialComments(Request req, JSONObject social, JSONObject user) {
		String cmtId = req.param("cmtid");
		switch (req.act) {
		case "SocializeCmtList":
			return comments(social, req.param("oldid"), "", false, user);
		case "SocializeCmtFloorList":
			return floorOf(cmtId, ownerId(social), user);
		case "SocializeCmtPost":
			return addComment(social, req.param("content"), req.param("cmtto"), req.files.get("pic"), user);
		case "SocializeCmtDel":
			return deleteComment(cmtId, user);
		case "SocializeCmtLike":
		case "SocializeCmtUnlike": {
			JSONObject comment = comment(cmtId);
			JSONObject refused = comment == null || !ownerId(comment).equals(ownerId(social))
					? Json.error(NOT_FOUND, "评论不存在或已删除") : likeOrUnlike(cmtId, user, "SocializeCmtLike".equals(req.act));
			return refused != null ? refused : Json.ok(null);
		}
		default:
			return Json.unknownAct(req);
		}
	}

	/** /openapi/like/index */
	JSONObject likeIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		synchronized (this) {
			switch (req.act) {
			case "PostLike":
			case "PostUnlike": {
				if (user == null) {
					return Json.sessionExpired();
				}
				JSONObject topic = topics.get(req.param("msg_id"));
				if (topic == null) {
					return Json.error(NOT_FOUND, "帖子不存在或已删除");
				}
				// cmt_id names a comment of the topic; empty or "0" likes the topic itself
				String cmtId = req.param("cmt_id");
				boolean ofTopic = cmtId.isEmpty() || "0".equals(cmtId);
				if (!ofTopic && comment(cmtId) == null) {
					return Json.error(NOT_FOUND, "评论不存在或已删除");
				}
				boolean like = "PostLike".equals(req.act);
				JSONObject refused = likeOrUnlike(ofTopic ? topic.getString("topic_id") : cmtId, user, like);
				if (refused != null) {
					return refused;
				}
				if (ofTopic) {
					topic.put("like_count", Math.max(0, topic.getIntValue("like_count") + (like ? 1 : -1)));
				}
				JSONObject data = new JSONObject(true);
				data.put("topicid", topic.getString("topic_id"));
				return Json.ok(data);
			}
			case "GetLikeList":
				// without msg_id: the topics the user liked
				return req.param("msg_id").isEmpty() && user != null ? likedTopics(req, user) : likeList(req);
			default:
				return Json.unknownAct(req);
			}
		}
	}

	/** Likes (or unlikes) the topic or comment; null when done, else the refusal. */
	private JSONObject likeOrUnlike(String likedId, JSONObject user, boolean like) {
		String userid = user.getString("userid");
		if (like == likers(likedId).contains(userid)) {
			return Json.error(Json.ALREADY_DONE, like ? "已经赞过了" : "还没有赞过");
		}
		if (like) {
			like(likedId, userid);
		} else {
			likers(likedId).remove(userid);
			likeIds.remove(likedId + "/" + userid);
		}
		return null;
	}

	/**
	 * The comments of a topic or act (replies stand on their comment's floor), PAGE_SIZE a page
	 * after the comment lastId, oldest first unless order is "desc"; with louzhu only the
	 * comments of the author.
	 */
	private JSONObject comments(JSONObject owner, String lastId, String order, boolean louzhu, JSONObject user) {
		JSONArray list = new JSONArray();
		for (JSONObject comment : comments) {
			if (ownerId(comment).equals(ownerId(owner)) && comment.getString("to_id") == null
					&& (!louzhu || comment.getString("user_id").equals(owner.getString("user_id")))) {
				list.add(commentInfo(comment, user, 3));
			}
		}
		if ("desc".equals(order)) {
			java.util.Collections.reverse(list);
		}
		JSONArray page = Json.after(list, "cmt_id", lastId);
		JSONObject data = new JSONObject(true);
		data.put("hotcomment_arr", new JSONArray());
		data.put("comment_arr", Json.page(page, 1));
		// the comments listed (a page shows them with their replies), as the app counts its rows
		data.put("comment_count", list.size());
		data.put("isLast", page.size() <= Json.PAGE_SIZE ? "Y" : "N");
		return Json.ok(data);
	}

	/** A comment on the topic or act, or with toId a reply to that comment or reply. */
	private JSONObject addComment(JSONObject owner, String content, String toId, byte[] pic, JSONObject user) {
		content = content.trim();
		if (content.isEmpty() && pic == null) {
			return Json.error(Json.MISSING_PARAM, "评论内容不能为空");
		}
		JSONObject to = toId.isEmpty() ? null : comment(toId);
		if (!toId.isEmpty() && (to == null || !ownerId(to).equals(ownerId(owner)))) {
			return Json.error(NOT_FOUND, "评论不存在或已删除");
		}
		String ownerKey = ownerKey(owner);
		JSONObject comment = new JSONObject(true);
		comment.put("cmt_id", "C" + (++lastId + 1000));
		comment.put(ownerKey, owner.getString(ownerKey));
		comment.put("user_id", user.getString("userid"));
		comment.put("content", content);
		comment.put("time", System.currentTimeMillis() / 1000);
		if (to != null) {
			comment.put("to_id", toId);
		}
		if (pic != null) {
			comment.put("pic", Store.BASE_TOKEN + "/object/" + store.upload("comment", pic));
		}
		comments.add(comment);
		JSONObject data = new JSONObject(true);
		data.put("cmtid", comment.getString("cmt_id"));
		data.put("floor", to == null ? floor(comment) : floor(root(comment)));
		data.put("louzhu_cmt", user.getString("userid").equals(owner.getString("user_id")) ? 1 : 0);
		return Json.ok(data);
	}

	/** The user's own comment, or any comment of the user's topic, goes with its replies. */
	private JSONObject deleteComment(String cmtId, JSONObject user) {
		JSONObject comment = comment(cmtId);
		if (comment == null) {
			return Json.error(NOT_FOUND, "评论不存在或已删除");
		}
		String userid = user.getString("userid");
		if (!userid.equals(comment.getString("user_id"))
				&& !userid.equals(owner(comment).getString("user_id"))) {
			return Json.error(NOT_FOUND, "只能删除自己的评论");
		}
		List<JSONObject> gone = new ArrayList<JSONObject>();
		gone.add(comment);
		for (int i = 0; i < gone.size(); i++) {
			for (JSONObject other : comments) {
				if (gone.get(i).getString("cmt_id").equals(other.getString("to_id"))) {
					gone.add(other);
				}
			}
		}
		comments.removeAll(gone);
		return Json.error(Json.OK, "删除成功");
	}

	/** Who liked the topic ("msg_id"), newest first, PAGE_SIZE a page after the record "lastid". */
	private JSONObject likeList(Request req) {
		String likedId = req.param("msg_id");
		JSONArray all = likeItems(likedId);
		JSONArray page = Json.after(all, "id", req.param("lastid"));
		JSONObject data = new JSONObject(true);
		data.put("like_count", topics.containsKey(likedId) ? topics.get(likedId).getIntValue("like_count") : all.size());
		data.put("islast", page.size() <= Json.PAGE_SIZE ? "Y" : "N");
		data.put("like_arr", Json.page(page, 1));
		return Json.ok(data);
	}

	/** Who liked (or rated) the topic, comment or movie, newest first, each with the id of the like. */
	private JSONArray likeItems(String likedId) {
		JSONArray all = new JSONArray();
		for (String userid : likers(likedId)) {
			JSONObject user = userById(userid);
			JSONObject item = new JSONObject(true);
			item.put("id", String.valueOf(likeIds.get(likedId + "/" + userid)));
			item.put("user_id", userid);
			item.put("user_name", user == null ? "" : user.getString("nickname"));
			item.put("user_icon", store.icon(user));
			item.put("user_sex", Store.sex(user));
			item.put("user_desc", user == null ? "" : user.getString("desc"));
			item.put("school_name", store.schoolName(user));
			all.add(item);
		}
		return all;
	}

	/* ------------------------------------------------------------------ answers */

	/** The topic as the app reads it, with the counts, the likers' faces and the user's flags. */
	private JSONObject topicInfo(JSONObject topic, JSONObject user) {
		String topicId = topic.getString("topic_id");
		JSONObject info = (JSONObject) topic.clone();
		JSONObject author = userById(topic.getString("user_id"));
		if (info.getString("user_icon") == null) {
			info.put("user_icon", store.icon(author));
		}
		info.put("comment_count", commentCount(topicId));
		String userid = user == null ? null : user.getString("userid");
		info.put("islike", likers(topicId).contains(userid) ? "Y" : "N");
		info.put("mine_topic", topic.getString("user_id").equals(userid));
		JSONArray likeList = new JSONArray();
		for (String liker : likers(topicId)) {
			JSONObject likeUser = userById(liker);
			JSONObject face = new JSONObject(true);
			face.put("like_uid", liker);
			face.put("img_url", store.icon(likeUser));
			face.put("sex", Store.sex(likeUser));
			likeList.add(face);
		}
		info.put("like_list", likeList);
		return info;
	}

	/** A comment with the first floors of its replies (all replies up to maxFloors). */
	private JSONObject commentInfo(JSONObject comment, JSONObject user, int maxFloors) {
		JSONObject info = floorItem(comment, user);
		JSONObject author = userById(comment.getString("user_id"));
		info.put("cmt_user_icon", store.icon(author));
		info.put("cmt_user_sex", Store.sex(author));
		info.put("cmt_user_school", store.schoolName(author));
		info.put("floor", floor(comment));
		// a comment row shows its pictures from cmt_pic_arr, a reply its cmt_pic
		JSONArray pics = new JSONArray();
		if (comment.getString("pic") != null) {
			pics.add(store.url(comment.getString("pic")));
		}
		info.put("cmt_pic_arr", pics);
		info.put("cmt_likecount", likers(comment.getString("cmt_id")).size());
		info.put("cmt_liked_byuser", user != null && likers(comment.getString("cmt_id")).contains(user.getString("userid")));
		JSONArray floors = new JSONArray();
		int length = 0;
		for (JSONObject reply : comments) {
			if (reply.getString("to_id") != null && root(reply) == comment) {
				length++;
				if (floors.size() < maxFloors) {
					floors.add(floorItem(reply, user));
				}
			}
		}
		info.put("cmt_floor_list", floors);
		info.put("cmt_floor_length", length);
		return info;
	}

	/** What a comment and a reply both carry. */
	private JSONObject floorItem(JSONObject comment, JSONObject user) {
		JSONObject topic = owner(comment);
		JSONObject author = userById(comment.getString("user_id"));
		JSONObject item = new JSONObject(true);
		item.put("cmt_id", comment.getString("cmt_id"));
		item.put("cmt_content", comment.getString("content"));
		item.put("cmt_time", comment.getLongValue("time"));
		item.put("cmt_user_id", comment.getString("user_id"));
		item.put("cmt_user_name", author == null ? "" : author.getString("nickname"));
		item.put("louzhu_cmt", comment.getString("user_id").equals(topic.getString("user_id")) ? 1 : 0);
		item.put("mine_cmt", user != null && comment.getString("user_id").equals(user.getString("userid")) ? 1 : 0);
		if (comment.getString("pic") != null) {
			item.put("cmt_pic", store.url(comment.getString("pic")));
		}
		JSONObject to = comment(comment.getString("to_id"));
		if (to != null) {
			JSONObject toUser = userById(to.getString("user_id"));
			item.put("cmt_to_id", to.getString("cmt_id"));
			item.put("cmt_to_userid", to.getString("user_id"));
			item.put("cmt_to_name", toUser == null ? "" : toUser.getString("nickname"));
		}
		return item;
	}

	/* ------------------------------------------------------------------ store */

	/** The key of the topic, act or friend profile id that a comment (or one of those itself) belongs to. */
	private static String ownerKey(JSONObject item) {
		return item.getString("topic_id") != null ? "topic_id" : item.getString("act_id") != null ? "act_id" : "socialid";
	}

	private static String ownerId(JSONObject item) {
		return item.getString(ownerKey(item));
	}

	/** The topic or act of a comment. */
	private JSONObject owner(JSONObject comment) {
		JSONObject topic = topics.get(ownerId(comment));
		topic = topic != null ? topic : movies.get(ownerId(comment));
		topic = topic != null ? topic : dramas.get(ownerId(comment));
		topic = topic != null ? topic : Json.find(socials, "socialid", ownerId(comment));
		return topic != null ? topic : acts.get(ownerId(comment));
	}

	private JSONObject comment(String cmtId) {
		for (JSONObject comment : comments) {
			if (comment.getString("cmt_id").equals(cmtId)) {
				return comment;
			}
		}
		return null;
	}

	/** The comment on the topic that a reply (or a reply to a reply) stands under. */
	private JSONObject root(JSONObject comment) {
		JSONObject to = comment(comment.getString("to_id"));
		return to == null ? comment : root(to);
	}

	/** The place (from 1) of a comment among its topic's or act's comments. */
	private int floor(JSONObject comment) {
		int floor = 0;
		for (JSONObject other : comments) {
			if (ownerId(other).equals(ownerId(comment)) && other.getString("to_id") == null) {
				floor++;
			}
			if (other == comment) {
				break;
			}
		}
		return floor;
	}

	/** Comments and replies of the topic. */
	private int commentCount(String topicId) {
		int count = 0;
		for (JSONObject comment : comments) {
			if (ownerId(comment).equals(topicId)) {
				count++;
			}
		}
		return count;
	}

	private List<String> likers(String likedId) {
		List<String> likers = likes.get(likedId);
		if (likers == null) {
			likers = new ArrayList<String>();
			likes.put(likedId, likers);
		}
		return likers;
	}

	private void like(String likedId, String userid) {
		likers(likedId).add(0, userid);
		likeIds.put(likedId + "/" + userid, ++lastId);
	}

	/**
	 * LikeRes: the topics the user liked, the latest like first, after the topic "type" (the last
	 * one shown).
	 */
	private JSONObject likedTopics(Request req, JSONObject user) {
		String userid = user.getString("userid");
		List<String> liked = new ArrayList<String>();
		for (String topicId : topics.keySet()) {
			if (likers(topicId).contains(userid)) {
				liked.add(topicId);
			}
		}
		liked.sort((a, b) -> Integer.compare(likeIds.get(b + "/" + userid), likeIds.get(a + "/" + userid)));
		JSONArray all = new JSONArray();
		for (String topicId : liked) {
			JSONObject item = new JSONObject(true);
			item.put("topic_id", topicId);
			item.put("like_id", String.valueOf(likeIds.get(topicId + "/" + userid)));
			item.put("topicinfo", topicInfo(topics.get(topicId), user));
			all.add(item);
		}
		JSONArray rest = Json.after(all, "topic_id", req.param("type"));
		JSONObject data = new JSONObject(true);
		data.put("like_count", String.valueOf(all.size()));
		data.put("islast", Json.islast(rest, 1));
		data.put("likeinfo", Json.page(rest, 1));
		return Json.ok(data);
	}


	private JSONObject userById(String userid) {
		for (Object o : store.list("users")) {
			JSONObject user = (JSONObject) o;
			if (user.getString("userid").equals(userid)) {
				return store.user(user.getString("mobile"));
			}
		}
		return null;
	}

	/** The topic as its detail reads it, with "is_bm" 1 when the user is a moderator of its group. */
	private JSONObject withModerator(JSONObject info, JSONObject user) {
		info.put("is_bm", user != null && store.isModerator(info.getString("attr"), user.getString("userid")) ? 1 : 0);
		return info;
	}

	private boolean isBlocked(String attr, JSONObject user) {
		return blocked.contains(attr + "/" + user.getString("userid"));
	}

	/** The topic leaves the lists with its comments; only its author or a moderator of its group deletes it. */
	private JSONObject deleteTopic(String topicId, JSONObject user) {
		JSONObject topic = topics.get(topicId);
		if (topic == null) {
			return Json.error(NOT_FOUND, "帖子不存在或已删除");
		}
		String userid = user.getString("userid");
		if (!userid.equals(topic.getString("user_id")) && !store.isModerator(topic.getString("attr"), userid)) {
			return Json.error(Json.NOT_ALLOWED, "只能删除自己的帖子");
		}
		topics.remove(topicId);
		store.remove("topics", "topic_id", topicId);
		comments.removeIf(comment -> topicId.equals(ownerId(comment)));
		return Json.error(Json.OK, "删除成功");
	}

	/** A report of a topic, comment, act or user (found: whether it is there) is kept; the reporter is told. */
	private JSONObject report(Request req, String targetKey, boolean found, String reason, JSONObject user) {
		if (user == null) {
			return Json.sessionExpired();
		}
		if (!found) {
			return Json.error(NOT_FOUND, "举报的内容不存在或已删除");
		}
		JSONObject report = new JSONObject(true);
		report.put("act", req.act);
		report.put("target", req.param(targetKey));
		report.put("reason", reason);
		report.put("description", req.param("description"));
		report.put("user_id", user.getString("userid"));
		report.put("time", System.currentTimeMillis() / 1000);
		reports.add(report);
		return Json.error(Json.OK, "举报成功");
	}

	/** /openapi/report/index: a report of a topic, a topic's comment or a user. */
	JSONObject reportIndex(Request req) {
		JSONObject user = store.userBySession(req.param("sessionid"));
		synchronized (this) {
			switch (req.act) {
			case "ReportTopic":
				return report(req, "msg_id", topics.containsKey(req.param("msg_id")), req.param("reason"), user);
			case "ReportComment":
				// the app sends the comment's id as topicid and the reason as cmtfloor
				return report(req, "topicid", comment(req.param("topicid")) != null, req.param("cmtfloor"), user);
			case "ReportOther":
				// a user, with the topic the report came from (if any) in description
				return report(req, "tuid", store.userById(req.param("tuid")) != null, req.param("type"), user);
			default:
				return Json.unknownAct(req);
			}
		}
	}

	/**
	 * /openapi/user/modify: a moderator's tools, for the groups the data file names the user
	 * moderator of: BlockUserAttr (the user "userid" may no longer post or comment in the group
	 * "attr") and AddBestTag (the topic "typeid" shows the tag "tagid"). Other acts go to next.
	 */
	JSONObject userModify(Request req, CampusServer.Dispatcher next) {
		if (!"BlockUserAttr".equals(req.act) && !"AddBestTag".equals(req.act)) {
			return next.handle(req);
		}
		JSONObject user = store.userBySession(req.param("sessionid"));
		if (user == null) {
			return Json.sessionExpired();
		}
		synchronized (this) {
			String userid = user.getString("userid");
			if ("BlockUserAttr".equals(req.act)) {
				if (!store.isModerator(req.param("attr"), userid)) {
					return Json.error(Json.NOT_ALLOWED, "只有版主可以封禁账号");
				}
				if (store.userById(req.param("userid")) == null) {
					return Json.error(NOT_FOUND, "用户不存在");
				}
				return blocked.add(req.param("attr") + "/" + req.param("userid")) ? Json.error(Json.OK, "封禁成功")
						: Json.error(Json.ALREADY_DONE, "该账号已被封禁");
			}
			JSONObject topic = topics.get(req.param("typeid"));
			if (topic == null) {
				return Json.error(NOT_FOUND, "帖子不存在或已删除");
			}
			if (!store.isModerator(topic.getString("attr"), userid)) {
				return Json.error(Json.NOT_ALLOWED, "只有版主可以设置精华帖");
			}
			JSONObject tag = new JSONObject(true);
			tag.put("tags", req.param("tagid"));
			tag.put("tags_zi", req.param("tagid"));
			tag.put("tags_color", BEST_TAG_COLOR);
			topic.putAll(tag);
			store.update("topics", "topic_id", topic.getString("topic_id"), tag);
			return Json.error(Json.OK, "设置成功");
		}
	}

	/** /openapi/upload/object: keeps the pictures; the key of the upload names them all. */
	JSONObject uploadObject(Request req) {
		if (!"PostImageOrVideo".equals(req.act)) {
			return Json.unknownAct(req);
		}
		StringBuilder key = new StringBuilder();
		for (byte[] image : req.files.values()) {
			key.append(key.length() == 0 ? "" : ",").append(store.upload("topic", image));
		}
		if (key.length() == 0) {
			return Json.error(Json.MISSING_PARAM, "请选择图片");
		}
		JSONObject data = new JSONObject(true);
		data.put("object_key", key.toString());
		return Json.ok(data);
	}

	/** A new topic in a group ("category"), with the pictures of an upload ("toplist"), newest first. */
	private JSONObject newTopic(Request req, JSONObject user) {
		if (req.param("content").trim().isEmpty() && req.param("toplist").isEmpty()) {
			return Json.error(Json.MISSING_PARAM, "内容不能为空");
		}
		if (isBlocked(req.param("category"), user)) {
			return Json.error(Json.BLOCKED, "你已被该小组封禁");
		}
		// a deleted topic's id is not given again
		String topicId;
		do {
			topicId = "T" + ++lastTopic;
		} while (topics.containsKey(topicId));
		JSONObject topic = new JSONObject(true);
		topic.put("topic_id", topicId);
		topic.put("topic_content", req.param("content"));
		topic.put("topic_school", store.schoolName(user));
		topic.put("topic_schoolid", user.getIntValue("schoolid"));
		topic.put("user_id", user.getString("userid"));
		topic.put("user_name", user.getString("nickname"));
		topic.put("user_sex", Store.sex(user));
		topic.put("anony", "0");
		topic.put("like_count", 0);
		topic.put("comment_count", 0);
		topic.put("attr", req.param("category"));
		topic.put("attr_name", store.groupName(req.param("category")));
		topic.put("time", System.currentTimeMillis() / 1000);
		JSONArray pictures = new JSONArray();
		for (String key : req.param("toplist").split(",")) {
			if (!key.isEmpty()) {
				pictures.add(Store.BASE_TOKEN + "/object/" + key);
			}
		}
		topic.put("topic_pic_array", pictures);
		store.prepend("topics", topic);
		JSONObject shown = (JSONObject) store.expand(topic);
		topics.put(topic.getString("topic_id"), shown);
		JSONObject data = new JSONObject(true);
		data.put("topic_id", topic.getString("topic_id"));
		data.put("topic_pic_array", String.join(",", shown.getJSONArray("topic_pic_array").toJavaList(String.class)));
		return Json.ok(data);
	}

}
