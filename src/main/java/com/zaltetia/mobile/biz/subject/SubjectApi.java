package com.zaltetia.mobile.biz.subject;

import com.zaltetia.mobile.biz.subject.res.SuggestListRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.nearby.NearUserListRes;

/**
 * 话题。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface SubjectApi {

	@ConnectParam(act = "GetSubjectTopicList", urlMode = UrlMode.URL_TOPIC_SUBEJCT, value = { "sessionid", "subjectid", "page" })
	TopicListRes getSubjectTopicList(String sessionId, String subjectid, String page);

	// SubjectListActivity hands on the last topic id shown, its feed and the subject in these places
	@ConnectParam(act = "GetOneSubjectTopicList", urlMode = UrlMode.URL_TOPIC_SUBEJCT, value = { "sessionid", "lastid", "feed", "subject" })
	TopicListRes getOneSubjectTopicList(String sessionId, String subjectid, String subjectname, String page);

	@ConnectParam(act = "GetSubjectSug", urlMode = UrlMode.URL_TOPIC_SUBEJCT, value = { "sessionid", "cat", "type", "page" })
	SuggestListRes getSubjectSug(String sessionId, String cat, String type, String page);

	// SubjectService hands on its caller's school id, sex filter and page in these places
	@ConnectParam(act = "GetMySchoolList", urlMode = UrlMode.URL_TOPICSCHOOL, value = { "atuser", "clientid", "os", "version", "sessionid", "sex", "page" })
	NearUserListRes getMySchoolList(String atuser, String clientId, String os, String version, String sessionId, String page, String pagesize);
}
