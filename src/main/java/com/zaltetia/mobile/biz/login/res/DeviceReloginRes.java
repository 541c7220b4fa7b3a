/*
 * Wraps a DeviceRelogin payload as the data field of the shared BaseResModel response.
 */
package com.zaltetia.mobile.biz.login.res;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 设备重新登录返回的结果
 *
 */
public class DeviceReloginRes extends BaseResModel
{	
	public DeviceRelogin data;
}
