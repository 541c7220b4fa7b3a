package com.zaltetia.mobile.model.res.act;

/**
 * Unlike most act models, not Serializable, so it cannot go into a serialized ActInfo.
 */
public class MySchoolItem {

	/**
	 * time发布时间 userid用户Id nickname用户昵称icon_m用户头像（120*120） v 用户认证 sex
	 * 性别 major 专业
	 */
	public long time;
	public String userid;
	public String nickname;
	public String icon_m;
	public int v;
	public String sex;
	public String major;

}
