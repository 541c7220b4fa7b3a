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

	// AuthenticateActivity passes entry year, major, student number and the two student-card photos
	// (a FilePart, or "" when not taken) through AuthenticateService's differently named parameters.
	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "StudentVerify", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "year", "major", "student_no", "photo1", "photo2" })
	AuthenticateRes studentVerify(String sessionId, String year, String major, String studentNo, Object photo1, Object photo2);

	@ConnectParam(act = "GetVerifyStatus", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "time" })
	AuthenticateStatusRes getVerifyStatus(String sessionId, String time);

	@ConnectParam(act = "GetOfficalInfo", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid" })
	OfficalInfoRes getOfficalInfo(String sessionId);

	@ConnectParam(act = "LocationUser", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "lat", "lng" })
	LocationUserRes locationUser(String sessionId, String lat, String lng);

	// LBSAuthenticateActivity passes latitude, longitude, major and entry year in the service's
	// proviceId, cityId, areaCode and address.
	@ConnectParam(act = "LocationVerify", urlMode = UrlMode.URL_USERUTIL, value = { "os", "version", "sessionid", "lat", "lng", "major", "grade" })
	LocationVerifyRes locationVerify(String os, String version, String sessionId, String lat, String lng, String major, String grade);

	// LBSAuthenticateActivity passes latitude, longitude, school name, entry year and major in the
	// service's proviceId, cityId, areaCode, lat and lng.
	@ConnectParam(act = "LocationReporter", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "lat", "lng", "school_name", "grade", "major" })
	LocationReporterRes locationReporter(String sessionId, String lat, String lng, String schoolName, String grade, String major);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostFaceAuthenticate", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid", "pic" })
	BaseResModel postFaceAuthenticate(String sessionId, Object pic);

	@ConnectParam(act = "GetFaceAuthenticate", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid" })
	FaceAuthenticateRes getFaceAuthenticate(String sessionId);
}
