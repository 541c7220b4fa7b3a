package com.zaltetia.mobile.biz.task;

import com.zaltetia.mobile.biz.act.res.TaskMoneyDetailRes;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 任务红包。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。
 */
public interface TaskApi {

	@ConnectParam(act = "GetTaskList", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "page" })
	TaskMoneyListRes getTaskList(String sessionId, int page);

	@ConnectParam(act = "GetPacketList", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "page" })
	TaskMoneyListRes getPacketList(String sessionId, int page);

	@ConnectParam(act = "GetTaskMoneyDetail", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "taskid" })
	TaskMoneyDetailRes getTaskMoneyDetail(String sessionId, int taskid);

	@ConnectParam(act = "GetBeginMyTask", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "taskid" })
	BaseResModel getBeginMyTask(String sessionId, int taskid);

	@ConnectParam(act = "NotifyTaskBegin", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "encymsg" })
	BaseResModel notifyTaskBegin(String sessionId, String encyMsg);

	@ConnectParam(act = "FinishMyTask", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "encymsg" })
	TaskMoneyDetailRes finishMyTask(String sessionId, String encyMsg);

	@ConnectParam(act = "GetUserPkgs", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "encymsg" })
	BaseResModel getUserPkgs(String sessionId, String encyMsg);

	/** 提交界面传入的是任务文字和最多六张图片，按此命名。 */
	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostSubmitTask", urlMode = UrlMode.URL_GETPACKETURL, value = { "sessionid", "taskid", "content", "pic", "pic1", "pic2", "pic3", "pic4", "pic5", "pic6" })
	BaseResModel postSubmitTask(String sessionId, int taskid, String tasklastid, Object progress, Object cmmcount, Object sharecount, Object like, Object attentioned, Object newattention, Object newattertimes);
}
