/*
 * Serializable organizer profile whose getters expose userid, nickname, icon, desc, sex and school
 * through AbsPersonInfo; v and city have no getter here and are read directly.
 */
package com.zaltetia.mobile.model.res.act;

import com.zaltetia.mobile.user.info.AbsPersonInfo;

import java.io.Serializable;

public class ActUserInfo extends AbsPersonInfo
		implements Serializable {

	private static final long serialVersionUID = 3291794962752281707L;

	public String userid;
	public String nickname;
	public String icon;
	public String desc;
	public int v;
	public String city;
	public String sex;
	public String school;
	/**
	 * schoolid is an int here, while ActLikeItem keeps schoolid as a string.
	 */
	public int schoolid;
	
	@Override
	public String getUserIcon() {
		return icon;
	}

	@Override
	public String getUserName() {
		return nickname;
	}

	@Override
	public String getUserSex() {
		return sex;
	}

	@Override
	public String getUserCampus() {
		return school;
	}

	@Override
	public String getUserDesc() {
		return desc;
	}
	
	@Override
	public String getUserId() {
		return userid;
	}
}
