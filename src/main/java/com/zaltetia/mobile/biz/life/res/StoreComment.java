/*
 * One user's comment on a store, with the author's profile, the text, an int star rating, average
 * spend, a picture and cmttime.
 */
package com.zaltetia.mobile.biz.life.res;

public class StoreComment {

	public String icon;
	public String userid;
	public String nickname;
	public String sex;
	public int schoolid;
	public String school;
	public String content;
	public int star;
	public int spend_avg;
	public String pic;
	public int cmttime;
}
