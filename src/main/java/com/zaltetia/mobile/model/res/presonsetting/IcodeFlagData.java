/*
 * Holds an int flag and an action, with the action kept as a String rather than an int.
 */
package com.zaltetia.mobile.model.res.presonsetting;

public class IcodeFlagData {
	public int flag;//aicode_flag==1有“评论”和“赞”入口
	public String action;//0==轉
}
