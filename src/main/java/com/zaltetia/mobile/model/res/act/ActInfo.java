package com.zaltetia.mobile.model.res.act;

import com.zaltetia.mobile.biz.order.res.PayInfo;
import com.zaltetia.mobile.model.res.bbs.BBSItemInfo;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;
import com.zaltetia.mobile.model.res.club.ClubInfo;
import com.zaltetia.mobile.model.res.hbcard.WelfareItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activities extend BBSItemInfo, so they use the same list and share getters as topics.
 */
public class ActInfo extends BBSItemInfo implements Serializable{

	private static final long serialVersionUID = 4245549821210353807L;

	/**
	 * act_id	活动id号
	act_school	活动对应的学校名字
	mine_act	该活动是否是该用户自己的活动，TRUE或者FALSE
	act_pic_m	中等缩略图180*180
	user_icon	用户头像
	user_name	用户名字
	user_sex	性别
	act_addr	活动地址
	act_x	活动地址坐标
	act_y	活动地址坐标
	act_desc	活动描述
	user_id	用户id
	add_time	添加时间
	act_time	活动时间
	user_v	认证类型
	1：普通用户
	2：学校红人
	3：蓝v
	4：黄v
	is_end	活动是否结束，TRUE或者FALSE
	looks	浏览量
	sign	是否报名 （0：未报名，1：已报名但未付款，2：已报名且已经付款）
	interest_count	兴趣的数量
	labels	标签
	is_support 是否点赞 0:未点赞 1:已点赞
	list_name	列表名称
	source_name	来自（自由活动的发起者就是指别人分享的活动）
	comment_count int 回复数
	club_info 社团信息
	voteinfo投票信息
		options 投票选项
		isvote投票标志
		total_vote_num投票总数
	list_pic_m查看历史用户参与列表
	share_intro	分享简介
	share_text	分享文本
	share_count	分享数量 
	 */
	public String act_id;
	public String act_name;
	public int act_type;// 活动类型，1为志愿活动，2为普通活动
	public String act_desc;
	public long act_schoolid;
	public String act_school;
	public String act_pic_m;
	public String act_x;
	public String act_y;
	public String act_addr;
	public String act_time;
	public String add_time;
	public boolean mine_act;//自己创造的活动
	public String user_id;
	public int user_v;
	public boolean is_end;
	public int looks;
	public int sign;
	public String count;
	public int comment_count;
	public String source_name;
	
	public int is_support;//是否 活动点赞  0:未点赞 1:已点赞
	public int interest_count;
	
	public String bgcolor;//r|g|b
	public String islike;
	
	/**
	 * Starts empty so getLikeList returns a list unless this field is later set to null.
	 */
	public List<LikeUserInfo> list_pic_m = new ArrayList<LikeUserInfo>();
	
	public List<ActLabel> labels;
	public boolean isread;
	public ClubInfo club_info;
	
	public String list_name;
	public int ispay;// 是否付费活动 int  0免费 1：付费
	public PayInfo payInfo;//付费信息
	public String sign_link; //推广界面webview地址
	public VoteItem voteinfo;//新投票列表
	
	public WelfareItem welfareinfo;  //福利信息
	public long welfareid;
	
	//分享统计信息
	public int share_count;
	public String share_intro;
	public String share_text;
	
	public int hot;
	public int sign_count;
	public int sign_complete;
	
	@Override
	public String getForItemId() {
		// A null act_id becomes the text "null" here, not a null reference.
		return act_id + "";
	}
	@Override
	public boolean isBySelf() {
		return mine_act;
	}
	@Override
	public int getLikeCount() {
		// The like count comes from interest_count, since ActInfo has no separate like total.
		return interest_count;
	}
	@Override
	public int getCommentCount() {
		return comment_count;
	}
	@Override
	public List<LikeUserInfo> getLikeList() {
		return list_pic_m;
	}
	
	@Override
	public String getShareKey() {
		// Same conversion as getForItemId: a missing act_id gives the share key "null".
		return act_id + "";
	}
	
	@Override
	public String getShareContent() {
		// Shared text is the description; act_name is not used here.
		return act_desc;
	}
	
	@Override
	public String getSharePicUrl() {
		return act_pic_m;
	}
	
	public String user_name;
	public String user_icon;
	public String user_sex;
	
	
}
