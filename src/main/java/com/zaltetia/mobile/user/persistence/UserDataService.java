/*
 * Storage contract for user data: a bind flag per mobile number, the card data and the user
 * record. Each save returns whether the write succeeded.
 */
package com.zaltetia.mobile.user.persistence;

import com.zaltetia.mobile.biz.hbcard.HBCardData;
import com.zaltetia.mobile.user.info.UserInfo;

/**
 * 用户数据服务
 * 
 */
public interface UserDataService {
	/**
	 * 判断手机是否已经绑定
	 * 
	 * @param mobile
	 */
	public boolean isMobileBinded(String mobile);

	/**
	 * 设定手机绑定标志
	 * 
	 * @param mobile
	 * @param binded
	 */
	public boolean setMobileBindFlag(String mobile, boolean binded);

	public boolean saveHBCardInfo(HBCardData hbCardInfo);

	public HBCardData getHBCardInfo();

	public UserInfo getUserInfo();

	public boolean saveUserInfo(UserInfo userInfo);
}
