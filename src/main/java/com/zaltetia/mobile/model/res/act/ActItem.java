package com.zaltetia.mobile.model.res.act;

import com.zaltetia.mobile.biz.order.res.PayInfo;
import com.zaltetia.mobile.model.res.club.ClubInfo;
import com.zaltetia.mobile.model.res.comment.CommentForItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, but CommentForItem is not, so is_bm is not serialized and reads back as 0.
 */
public class ActItem extends CommentForItem implements Serializable{
	/**
	 * Changing this value stops previously serialized ActItem data from deserializing.
	 */
	private static final long serialVersionUID = 4245549821210353807L;
	
	public String act_id;//活动id
	
	public int is_sign;//是否报名了此活动，0表示某有报名，1表示已报名
	
	public String user_id;//发起人的id
	
	public String user_name;
	
	public String user_icon;
	
	public String user_sex;
	
	public String islike;//是否点赞过
	
	public String count;//获赞数
	
	public List<ActLabel> labels;//活动标签
	
	public int comment_count; //评论数
	
	public int share_count;//分享数
	
	public String act_time;//活动时间
	
	public String act_x;//xxx %         x就是2      
	
	public int interest_count; //参与人数占总人数的百分比比如:66
	
	public int sign;//例如：4  , 表示1个男生，3个女生
	
	public int sign_count;//例如：88 ,  表示参加此活动的人数
	
	public int sign_complete;//例如5.构成一个百分比 ，表示已经完成了完成百分之的5
	
	public String act_y;// 例如：xxx%      y就是xxx
	
	public int user_v;//用户是否认证，取值;0未认证，1已认证
	
	public int act_type;//活动类型：1、2、3
	
	public String source_name;//【官方】【来自xxx】
	
	public String act_name;//活动标题
	
	public String act_pic;//替换d+
	
	public String act_desc;//活动内容
	
	public String act_addr;//活动地址
	
	public String add_time;
	
	public String list_name;
	
	public String attr_name;//活动标签
	
	public int is_support;//是否支持此活动，0表示否，1表示是
	
	public int hot;//是否是是热门活动1表示是，0表示否
	

	public String act_school;//活动学校名称
	
	public long act_schoolid;//活动学校id
	
	public boolean is_end;//活动是否结束，true已结束，false 未结束
	
	public boolean mine_act;
	
	public ClubInfo club_info;
	
	public String share_text;
	
	public String share_intro; 
	
	public String bgcolor;
	
	public int ispay;//是否付过款1is, 0no
	
	public PayInfo payInfo;

	public int attr;//活动标签 1公益活动 2校园招聘 3其他 
	
	public VoteItem voteinfo;//投票信息

	/**
	 * Starts empty rather than null, so it can be iterated without a check.
	 */
	public ArrayList<ActImageItem> list_pic_m = new ArrayList<ActImageItem>();//活动详情图片列表
	
	/**
	 * Comments attach to this activity by act_id. mine_act marks it as the user's own.
	 */
	@Override
	public String getCommentForItemId() {
		return act_id;
	}

	@Override
	public boolean isBySelf() {
		return mine_act;
	}
}
