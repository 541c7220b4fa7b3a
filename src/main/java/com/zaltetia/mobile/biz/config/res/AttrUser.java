/*
 * Holds one user listed in a board's detail, including school id and school name.
 */
package com.zaltetia.mobile.biz.config.res;

public class AttrUser {
	public String userid;
	public String user_name;
	public String user_icon;
	public String user_sex;
	public int user_v;
	public long schoolid;//学校id
	public String schoolname;//学校名
}
