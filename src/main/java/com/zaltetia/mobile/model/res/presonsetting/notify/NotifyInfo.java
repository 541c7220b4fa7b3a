/*
 * Holds one notification entry as plain public fields and is the element type of NotifyMsgRes's
 * list. It is Serializable so a whole entry can be passed on as one object. Its fields describe
 * the sender, comment, message and club involved.
 */
package com.zaltetia.mobile.model.res.presonsetting.notify;

import com.zaltetia.mobile.model.res.club.ClubInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyInfo implements Serializable{
	public String cmtid;
	public String becmtid;
	public String cmtuserid ;
	/**
	 * Starts as an empty list, so a newly built instance can be iterated without a null check.
	 */
	public ArrayList<String> topic_pic_array = new ArrayList<String>();
	public String fromname;
	public String fromicons;
	public String fromiconb;
	public String fromiconm;
	public String fromsex;
	public int type;
	public String type_name;
	public long time;
	public int v;
	public String from_userid;
	public String from_school;
	public String objid;
	public String  status;
	public String cmtcontent;
	public String cmtusername;
	public String becmtuserid;
	public String becmtusername;
	public String msg_pic;
	public String msg_context;
	public String to_userid;
	public int    msgid;
	public String msg;
	public int		is_delete;
	public int color;
	public String digest;
	public ClubInfo club_info;
	public String pic;
	public String toname;
}
