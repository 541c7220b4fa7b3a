/*
 * Data holder for a nearby user that adds public fields on top of CampusUser; x and y are kept as
 * strings.
 */
package com.zaltetia.mobile.user.info;

import com.zaltetia.mobile.model.res.school.CampusUser;

public class NearUserInfo extends CampusUser{
	public String major;
	public String schoolid;

	public String x;
	public String y;
	public String userid;
	public String nickname;

	public String sex;
	public String icon_m;
	public int v;
	public long topicid;
	public long time;
	public String enter_time;
	public String school;
}
