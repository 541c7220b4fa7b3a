package com.zaltetia.mobile.biz.life;

import com.zaltetia.mobile.biz.life.res.LifeCircleCommentListRes;
import com.zaltetia.mobile.biz.life.res.LifeCircleCommentRes;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 生活圈商家。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。参数按调用方实际传入的内容命名：商家列表传纬度、经度和
 * 类别，点评传人均消费和最多六张图片。
 */
public interface LifeCircleApi {

	@ConnectParam(act = "GetLifeBusinessIndex", urlMode = UrlMode.URL_GETLIFECIRCLE, value = { "lng", "lat", "sessionid" })
	LifeCircleRes getLifeBusinessIndex(String lng, String lat, String sessionId);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostLifeCommentPost", urlMode = UrlMode.URL_GETLIFECIRCLE, value = { "id", "content", "star", "average", "sessionid", "pic1", "pic2", "pic3", "pic4", "pic5", "pic6" })
	BaseResModel postLifeCommentPost(String id, String content, float star, String pic, String sessionId, Object subcategoryid, Object consme, Object payway, Object imei, Object phonemodel, Object appLastVersion);

	@ConnectParam(act = "GetLifeBusinessList", urlMode = UrlMode.URL_GETLIFECIRCLE, value = { "lat", "lng", "sessionid", "page", "category", "keywords" })
	LifeCircleRes getLifeBusinessList(String attr, String nearby, String sessionId, int page, int order, String keywords);

	@ConnectParam(act = "GetLifeBusinessInfo", urlMode = UrlMode.URL_GETLIFECIRCLE, value = { "id", "sessionid" })
	LifeCircleCommentRes getLifeBusinessInfo(String id, String sessionId);

	@ConnectParam(act = "GetLifeCommentList", urlMode = UrlMode.URL_GETLIFECIRCLE, value = { "sessionid", "businessid", "page" })
	LifeCircleCommentListRes getLifeCommentList(String sessionId, String businessid, String page);
}
