/*
 * Logged-in user record extending CampusUser. It is Java-serializable and is also stored as JSON
 * by UserInfoFileServiceImpl, so its fields are public and mutable. Nested objects such as
 * AppConfig, UserTimeInfo, RewardData and UpdateInfo must themselves be serializable for Java
 * serialization of this class to succeed.
 */
package com.zaltetia.mobile.user.info;

import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.model.res.reward.RewardData;
import com.zaltetia.mobile.model.res.school.CampusUser;
import com.zaltetia.mobile.model.res.update.UpdateInfo;

import java.io.Serializable;

public class UserInfo extends CampusUser implements Serializable{
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 7569286487085845310L;
    public String icon_m;//用户图片
    public String session_id;
    public int id;
    public String nickname;
    public String email;
    public String isShowPackage;
    public int majorid;          //学校的专业id
    public String schoolid;            //学校id
    public String tid;
    public String zipcode;
    public int point;
    public String cityname;
    public int cityid;
    public String deliveraddr;
    public String sex;
    public long timediff;
    public String user_city;
    public String homeaddr;
    public int age;
    public String mobile;
    public String icon_b;
    public int beauty_status;
    public String userid;            //用户ID
    public int v;
    public String default_filter;
    public AuthenticateStatusData user_status;	//认证状态
    public String bg_img;
    public String realname;
    public String schoolname;
    public int status;
    public AppConfig  config;
    public UserTimeInfo zaltetia;// 开始时间表
    public long taelsum;
	public String icon_s;
	public String desc; //吧签
	public RewardData reward;
	public UpdateInfo pkg;
	/**
	 * Set in memory by UserInfoFileServiceImpl.saveHBCardInfo from the saved card number.
	 */
	public String cardnumber;
	/**
	 * 最新版本下载地址
	 */
	public String new_version_url;
	
}
