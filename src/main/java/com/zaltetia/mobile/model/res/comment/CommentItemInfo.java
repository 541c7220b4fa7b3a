/*
 * Serializable comment model whose overrides of AbsPersonInfo's accessors return its own
 * cmt_user_* fields and club_info, so code written against AbsPersonInfo reads the commenting
 * user's id, icon, name, sex, campus, desc and club from a comment. It also carries the comment
 * body, like count and liked state, pictures, CmtFloorItem floor replies and reply-target fields.
 */
package com.zaltetia.mobile.model.res.comment;

import com.zaltetia.mobile.model.res.club.ClubInfo;
import com.zaltetia.mobile.user.info.AbsPersonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentItemInfo extends AbsPersonInfo implements Serializable{
    
	public String cmt_id;
	public int cmt_likecount;
	public List<CmtFloorItem> cmt_floor_list;
	public int cmt_floor_length;
	public int mine_cmt;//是否是我的评论
	public long cmt_time;
	public String cmt_content;
	public int louzhu_cmt;
	public String cmt_to_id;
	public String cmt_to_text;
	public String cmt_to_userid;
	public String cmt_to_name;
	public boolean cmt_liked_byuser;
	public int cmt_user_v;
	public ClubInfo club_info;
    public String cmt_pic;
    /**
     * Starts as an empty ArrayList, so a fresh instance can be iterated without a null check until
     * something assigns a different list.
     */
    public List<String> cmt_pic_arr = new ArrayList<String>();
	public int floor;
	public String hidecontent;
	public boolean cmt_hidecontent;
	
	@Override
	public String getUserId() {
		return cmt_user_id;
	}
	
	@Override
	public String getUserIcon() {
		return cmt_user_icon;
	}

	@Override
	public String getUserName() {
		return cmt_user_name;
	}
	
	@Override
	public String getUserSex() {
		return cmt_user_sex;
	}
	@Override
	public String getUserCampus() {
		return cmt_user_school;
	}
	@Override
	public String getUserDesc() {
		return cmt_user_desc;
	}

	@Override
	public ClubInfo getClubInfo() {
		return club_info;
	}
	
    public String cmt_user_id;
    public String cmt_user_icon;
    public String cmt_user_name;
    public String cmt_user_sex;
    public String cmt_user_school;
    public String cmt_user_desc;
}
