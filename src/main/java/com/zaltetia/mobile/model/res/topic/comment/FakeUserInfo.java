/*
 * Plain holder of a user's icon, id and nickname strings.
 */
package com.zaltetia.mobile.model.res.topic.comment;

public class FakeUserInfo {
	
	public String icon;
	public String userid;
	public String nickname;
}
