/*
 * Feed topic parsed from the server, which can also carry an upload task in mPostTopicTask and a
 * postState. Identity rests on topic_id, which both equals and hashCode use, so topics with the
 * same id count as one. A topic is markable only when attr is "2" and is marked when islike is "y"
 * in any case. Tags show only when both tags and color are non-empty, and like_list starts empty,
 * not null.
 */
package com.zaltetia.mobile.model.res.bbs;

import android.text.TextUtils;

import com.zaltetia.mobile.task.PostTopicTask;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicInfo extends MarkableBBSItemInfo implements Serializable {
	
	public static final int POST_STATE_SUCCESS = 0;
	public static final int POST_STATE_PROCESSING = 1;
	public static final int POST_STATE_FAIL = 2;

	private static final long serialVersionUID = 1L;
	
	public String topic_title;
	/*
		topic_content 话题内容 
		topic_school 话题学校 
		topic_schoolid 学校Id 
		topic_x 话题坐标 
		topic_y 话题坐标 
		topic_pic 话题图片 
		topic_video 话题视频
		user_id 用户id 
		user_icon 头像 
		user_name 用户名称 
		user_v 认证等级 
		topic_id 话题id 
		like_count 喜欢的人数 
		comment_count   回复数 
	 */
	
	public String topic_pic;
	public String topic_pic_m;
	public String major;// "major": "广播电影电视编导",
	public String enter_time; // "enter_time": "15",
	public String topic_id;
	public String anony;//="0"  标记是否匿名
	
	public String topic_x;
	public String topic_y;	
	public String topic_content;
	public String topic_school;
	public long topic_schoolid;
	
	public int announce;
	public String topic_video;
	public int collect_count;
	public String iscollected; //1：已收藏
	
	public String btn; //按钮文字
	public String schemeurl;	//跳转地址	Scheme Url
	public String desturl;	//推广页地址
	
	public ArrayList<String> topic_pic_array = new ArrayList<String>();
	
	public String user_id;
	public int like_count;
	public int comment_count;
	public List<LikeUserInfo> like_list = new ArrayList<LikeUserInfo>();
	public String user_name;
	public String user_icon;
	public String user_sex;
	public int user_v;
	
	public ActInfo actinfo; //活动信息
	
	public PostTopicTask mPostTopicTask; 
	/**
	 * The default is POST_STATE_SUCCESS, so a topic parsed from the server reports success unless
	 * this field is changed.
	 */
	public int postState = POST_STATE_SUCCESS;

	@Override
	public int hashCode() {
		// topic_id must be set before hashing or comparing, because a null id throws a
		// NullPointerException here and in equals.
		return topic_id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TopicInfo other = (TopicInfo) obj;
		return topic_id.equals(other.topic_id);
	}

	@Override
	public boolean isMarkable() {
		// Only attr "2" is markable, which overrides the base class where every item returns true;
		// MovieInfo overrides this back to true.
		return "2".equals(attr);
	}

	@Override
	public boolean isMarked() {
		return "y".equalsIgnoreCase(islike);
	}

	@Override
	public boolean hasTag() {
		// Both values must be non-empty: tags "hot" with a null color gives false.
		return !TextUtils.isEmpty(getTags()) && !TextUtils.isEmpty(getTagsColor());
	}
	
	@Override
	public String getForItemId() {
		// Concatenation turns a null id into the string "null".
		return topic_id + "";
	}
	
	@Override
	public boolean isBySelf() {
		return mine_topic;
	}
	
	@Override
	public int getLikeCount() {
		return like_count;
	}
	@Override
	public int getCommentCount() {
		return comment_count;
	}
	@Override
	public List<LikeUserInfo> getLikeList() {
		return like_list;
	}
	
	//----------判断爆料者是否是发起人
	public boolean mine_topic;
	
	//----------分享信息
	@Override
	public String getShareKey() {
		// Unlike getForItemId, this returns topic_id as it is, so a null id stays null.
		return topic_id ;
	}

	@Override
	public String getShareContent() {
		return topic_content;
	}

	@Override
	public String getSharePicUrl() {
		return topic_pic;
	}
	
	//----------帖子状态
	@Override
	public int getPostState() {
		return postState;
	}
	
	@Override
	public boolean hasActivityInfo() {
		return actinfo != null;
	}

}
