package com.zaltetia.mobile.biz.goods;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.goods.GoodsHomeIndexRes;

/**
 * 商品首页。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface GoodsApi {

	@ConnectParam(act = "GetHomeIndex", urlMode = UrlMode.URL_GOODS, value = { "sessionid", "os", "version", "clientid", "clientsd" })
	GoodsHomeIndexRes getHomeIndex(String sessionId, String os, String version, String clientId, String clientSd);
}
