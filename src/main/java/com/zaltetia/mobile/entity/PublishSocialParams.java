package com.zaltetia.mobile.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布交友信息：第一步填写自己的资料和图片，第二步填写对对方的要求和付费方式，最后一起提交
 */
public class PublishSocialParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/* 第一步 */
	public String title;
	public String desc;
	public String age;
	public String height;
	public String weight;
	public String starSign;
	public String schoolId;
	public String schoolName;
	public String major;
	public String wechat;
	public String qq;
	public String phone;
	/** 本地图片路径 */
	public List<String> picPaths = new ArrayList<String>();

	/* 第二步 */
	/** "m" 或 "f" */
	public String awaitSex;
	public String awaitMinAge;
	public String awaitMaxAge;
	public String awaitMinHeight;
	public String awaitMaxHeight;
	public String awaitRequire;
	public String payMoneyType;
}
