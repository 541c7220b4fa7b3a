package com.zaltetia.mobile.biz.authenticate;

import com.zaltetia.mobile.biz.authenticate.res.AuthenticateRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.authenticate.res.FaceAuthenticateRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationReporterRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationUserRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationVerifyRes;
import com.zaltetia.mobile.biz.authenticate.res.OfficalInfoRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 身份认证（学生证、位置、人脸）。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。
 */
public interface AuthenticateFacade {

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "StudentVerify", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "school_name", "student_no", "student_photo", "model", "req" })
	AuthenticateRes studentVerify(String sessionId, String schoolName, String studentNo, String studentPhoto, Object model, Object req);

	@ConnectParam(act = "GetVerifyStatus", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "time" })
	AuthenticateStatusRes getVerifyStatus(String sessionId, String time);

	@ConnectParam(act = "GetOfficalInfo", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid" })
	OfficalInfoRes getOfficalInfo(String sessionId);

	@ConnectParam(act = "LocationUser", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "lat", "lng" })
	LocationUserRes locationUser(String sessionId, String lat, String lng);

	@ConnectParam(act = "LocationVerify", urlMode = UrlMode.URL_USERUTIL, value = { "os", "version", "sessionid", "proviceid", "cityid", "areacode", "address" })
	LocationVerifyRes locationVerify(String os, String version, String sessionId, String proviceId, String cityId, String areaCode, String address);

	@ConnectParam(act = "LocationReporter", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "proviceid", "cityid", "areacode", "lat", "lng" })
	LocationReporterRes locationReporter(String sessionId, String proviceId, String cityId, String areaCode, String lat, String lng);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostFaceAuthenticate", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "req" })
	BaseResModel postFaceAuthenticate(String sessionId, Object req);

	@ConnectParam(act = "GetFaceAuthenticate", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid" })
	FaceAuthenticateRes getFaceAuthenticate(String sessionId);
}
