/*
 * Models one topic, both as received from the server and as tracked locally while it is being
 * posted. Equality and hashing use only topic_id, so two instances with the same id count as one
 * in sets and maps, and both methods need a non-null topic_id. postState starts at
 * POST_STATE_SUCCESS, takes one of the three POST_STATE constants, and mPostTopicTask holds the
 * posting task. As a CommentForItem, the topic reports topic_id as its comment target and
 * mine_topic as its own-item flag.
 */
package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.task.PostTopicTask;
import com.zaltetia.mobile.model.res.act.ActItem;
import com.zaltetia.mobile.model.res.comment.CommentForItem;
import com.zaltetia.mobile.model.res.topic.like.LikeUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicInfo extends CommentForItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String major;
	public ActItem actinfo;
	public String tags_zi;
	public String desturl;
	public String schemeurl;
	public int tags;
	public String btn;
	
	public String topic_id;
	public long topic_schoolid;
	public String topic_school;
	public String topic_title;
	public String topic_content;
	public String topic_pic;
	public String topic_pic_m;
	public String topic_video;
	public String user_name;
	public String user_id;
	public String user_sex;
	public String user_icon;
	public String topic_x;
	public String topic_y;
	public long time;
	public String enter_time;//入学时间
	public int announce;
	public String attr;//标签
	public String attr_name = "杂谈";
	public int comment_count;
	public int like_count;
	public int collect_count;//被收藏数
	public String islike;//是否点赞过
	public String iscollected;//是否被收藏了。1 is  0 un
	public List<LikeUserInfo> like_list  = new ArrayList<LikeUserInfo>();
	public int user_v;
	public String anony;
	public boolean mine_topic;
    public float rose;//玫瑰数
    
    public int rosenum;
    public PostTopicTask mPostTopicTask;//推送任务
    public int postState = POST_STATE_SUCCESS;//发表的状态
    public static final int POST_STATE_SUCCESS = 0;//发表成功
    public static final int POST_STATE_PROCESSING = 1;//推送中
    public static final int POST_STATE_FAIL = 2;//还未http返回 失败
    
	public ArrayList<String> topic_pic_array = new ArrayList<String>();//帖子图片
	
    @Override
    public int hashCode() {
    	return topic_id.hashCode();
    }
	
    @Override
    public boolean equals(Object o) {
    	if(this == o)
    		return true;
    	// Comparing getClass means an instance of a subclass never equals a TopicInfo, which keeps
    	// equals symmetric.
    	if(o == null || getClass() != o.getClass())
    		return false;
    	
    	TopicInfo other = (TopicInfo) o;
    	return topic_id.equals(other.topic_id);
    }



	@Override
	public String getCommentForItemId() {
		return topic_id+"";
	}



	@Override
	public boolean isBySelf() {
		return mine_topic;
	}
}
