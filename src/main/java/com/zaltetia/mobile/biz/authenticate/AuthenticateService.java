/*
 * Sends identity checks (student, official, face and campus location) and location sync calls to
 * the authenticate facade, each tagged with the session_id of the stored user read at call time.
 * Only getVerifyStatus writes back: it copies the returned status into the stored user info and
 * saves it. platform and appVersion are fixed at construction and go only to locationVerify.
 */
package com.zaltetia.mobile.biz.authenticate;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.authenticate.res.FaceAuthenticateRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationReporterRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationUserRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationVerifyRes;
import com.zaltetia.mobile.biz.authenticate.res.OfficalInfoRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.common.util.AppInfoUtils;

public class AuthenticateService extends BaseService<AuthenticateFacade> {

	private UserDataService userDataService;

	/**
	 * Both are set once in the constructor and sent only by locationVerify, ahead of the session
	 * id.
	 */
	protected String platform;// android platform
	protected String appVersion;

	public AuthenticateService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
		this.platform = "android";
		this.appVersion = AppInfoUtils.getVersionName(context);
	}

	/**
	 * 学生验证
	 */
	public AuthenticateRes studentVerify(String school_name, String student_no,
			String student_photo, Object model, Object req) {
		// model and req are forwarded as plain Objects without inspection.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.studentVerify(userInfo.session_id, school_name,
				student_no, student_photo, model, req);
	}
 
	/**
	 * 取认证状态，并保存到本地用户信息
	 */
	public AuthenticateStatusRes getVerifyStatus(String time) {
		UserInfo userInfo = userDataService.getUserInfo();
		AuthenticateStatusRes item = mServiceInterface.getVerifyStatus(userInfo.session_id,
				time);
		// Runs only when a reply and its data exist; otherwise the stored status stays as it was
		// and the reply is still returned.
		if (item != null && item.data != null) {
			// The fresh status object takes only grade, is_new, major and verify_status, so beauty
			// and msg keep their defaults, 0 and null, in the saved copy.
			AuthenticateStatusData userStatust = new AuthenticateStatusData();
			userStatust.grade = item.data.grade;
			userStatust.is_new = item.data.is_new;
			userStatust.major = item.data.major;
			userStatust.verify_status = item.data.verify_status;
			// Assigned to the same user object read above and then saved, so the whole stored
			// record is rewritten with the new status.
			userInfo.user_status = userStatust;
			userDataService.saveUserInfo(userInfo);
		}
		return item;
	}
 
	/**
	 * 官方认证 获取官方认证的基本资料
	 */
	public OfficalInfoRes getOfficalInfo() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getOfficalInfo(userInfo.session_id);
	}

	/**
	 * 同步识途位置
	 * 
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	public LocationUserRes locationUser(String lat, String lng) {
		// Latitude and longitude go as strings, unparsed here.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.locationUser(userInfo.session_id, lat, lng);
	}

	/**
	 * 校园认证
	 * 
	 * @param proviceId
	 *            省ID
	 * @param cityId
	 *            市ID
	 * @param areaCode
	 *            区县代码
	 * @param address
	 *            详细学校地址
	 */
	public LocationVerifyRes locationVerify(String proviceId, String cityId,
			String areaCode, String address) {
		UserInfo userInfo = userDataService.getUserInfo();
		// Unlike the other calls, platform and appVersion come before the session id here.
		return mServiceInterface.locationVerify(platform, appVersion,
				userInfo.session_id, proviceId, cityId, areaCode, address);
	}

	/**
	 * 同步位置
	 * 
	 * @param proviceId
	 *            省ID
	 * @param cityId
	 *            市ID
	 * @param areaCode
	 *            区县代码
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	public LocationReporterRes locationReporter(String proviceId, String cityId,
			String areaCode, String lat, String lng) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.locationReporter(userInfo.session_id, proviceId,
				cityId, areaCode, lat, lng);
	}
 
	/**
	 * 提交人脸认证
	 */
	public BaseResModel postFaceAuthenticate(Object req) {
		UserInfo userInfo = userDataService.getUserInfo();
		// req is forwarded untouched, and the reply comes back as the base response type.
		return mServiceInterface.postFaceAuthenticate(userInfo.session_id, req);
	}

	/**
	 * 判断是不是需要人脸识别
	 */
	public FaceAuthenticateRes getFaceAuthenticate() {
		// The reply's data.status tells whether face recognition is required: 0 means yes, 1 means
		// no.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getFaceAuthenticate(userInfo.session_id);
	}

}
