package com.zaltetia.mobile.biz.attention;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.attention.AttentionRes;
import com.zaltetia.mobile.model.res.attention.AttenttionListRes;

/**
 * 关注。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface AttentionFacade {

	@ConnectParam(act = "AddAttention", urlMode = UrlMode.URL_ATTENTION, value = { "sessionid", "id" })
	AttentionRes addattention(String sessionId, String id);

	@ConnectParam(act = "CancelAttention", urlMode = UrlMode.URL_ATTENTION, value = { "sessionid", "id" })
	AttentionRes cancelAttention(String sessionId, String id);

	@ConnectParam(act = "GetListAttention", urlMode = UrlMode.URL_ATTENTION, value = { "sessionid", "pagenum", "pagesize" })
	AttenttionListRes getListAttention(String sessionId, String pageNum, String pageSize);

	@ConnectParam(act = "GetListFunAttention", urlMode = UrlMode.URL_ATTENTION, value = { "sessionid", "pagenum", "pagesize" })
	AttenttionListRes getListFunAttention(String sessionId, String pageNum, String pageSize);
}
