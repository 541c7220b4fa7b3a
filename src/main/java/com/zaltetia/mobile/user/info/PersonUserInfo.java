/*
 * Serializable user profile record whose public fields are filled directly, with toString printing
 * a subset for logging.
 */
package com.zaltetia.mobile.user.info;

import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;

import java.io.Serializable;

/**
 * 用户描述信息
 * 
 */
public class PersonUserInfo implements Serializable
{

	/**
	 * Fixed at 1, so serialized copies still load while fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;
	public String user_id;
	public String user_name;
	public String user_sex;
	public String user_age;
	public String school;
	public String major;
	public String desc;
	public String user_icon;
	public String user_icon_m;
	public String user_icon_b;
	public long liketopic_count;
	public long pictopic_count;
	public AuthenticateStatusData user_status;
	public String bg_img;// 背景图片
	public String is_attention; // 是否关注
	public int user_v;
	public int total_attention;         //关注数
	public int total_attention_me;
	public long schoolid;

	@Override
	public String toString()
	{
		// Only the basic text fields appear here; counts, status, schoolid and the other icons are
		// omitted, and user_icon is printed under the label user_licon.
		return "UserInfo [user_id=" + user_id + ", user_name=" + user_name + ", user_sex=" + user_sex + ", user_age=" + user_age + ", school=" + school
				+ ", major=" + major + ", desc=" + desc + ", user_licon=" + user_icon + ", bg_img=" + bg_img + "]";
	}

	
	
}
