/*
 * A person who showed interest in an activity, with its own field names mapped onto the
 * AbsPersonInfo getters. Equality and hashing use only uid, so two items with the same uid count
 * as one in sets or in list lookups, and two items whose uid is null are also equal.
 */
package com.zaltetia.mobile.model.res.act;

import com.zaltetia.mobile.user.info.AbsPersonInfo;

public class ActLikeItem extends AbsPersonInfo {

	/**
	 *  uid用户id
	nickname昵称
	sex性别
	img_url头像
	desc简介
	v用户认证
	city城市
	school学校
	schoolid学校id
	 */
	
	public String uid;
	public String nickname;
	public String img_url;
	public String desc;
	public int v;
	public String city;
	public String sex;
	public String school;
	public String schoolid;

	/**
	 * The hash is derived from uid alone to match equals; with a null uid it is 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ActLikeItem other = (ActLikeItem) obj;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
	}

	@Override
	public String getUserIcon(){
		return img_url;
	}
	@Override
	public String getUserName(){
		return nickname;
	}
	@Override
	public String getUserSex(){
		return sex;
	}
	@Override
	public String getUserCampus(){
		return school;
	}
	@Override
	public String getUserDesc(){
		return desc;
	}
	@Override
	public String getUserId() {
		return uid;
	}

}
