/*
 * Looks up schools near a coordinate. The constructor caches the client id and clientSd from
 * ClientInfo, and queryNearbySchool sends them with the caller's coordinates.
 */
package com.zaltetia.mobile.biz.location;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.model.res.school.GetSchoolListRes;

public class SchoolQueryService extends BaseService<SchoolQueryApi> {

	/** client_id **/
	protected String clientId;
	/** client_sd **/
	protected String clientSd;

	public SchoolQueryService(Context context) {
		super(context);

		// 初始化一些重要参数
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
	}

	/**
	 * 查询附近的学校列表
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	public GetSchoolListRes queryNearbySchool(String longitude, String latitude) {
		// No user session is read, so this works before login. Longitude is sent before latitude,
		// both as the caller's strings.
		return mServiceInterface.queryNearbySchool(clientId, clientSd, longitude, latitude);
	}
}
