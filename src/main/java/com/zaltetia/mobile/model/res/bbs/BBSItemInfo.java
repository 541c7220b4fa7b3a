/*
 * Abstract base for feed items such as ActInfo and TopicInfo. Subclasses supply the id, ownership,
 * like and comment counts, the like list and share data. This class holds attr, time and the tag
 * fields. The defaults report announceType 0, no activity info and no tag, so a subclass must
 * override a method to turn each of these on.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;

import java.io.Serializable;
import java.util.List;

public abstract class BBSItemInfo implements Serializable {
	public String attr;//act活动 Topic话题 
	/**
	 * attr_name keeps this fixed label unless the server sends another value.
	 */
	public String attr_name = "杂谈";
	public long time;//服务端返回为秒
	
	public int is_bm;
	public String tags;
	public String tags_color;
	public String tags_zi;// 讨论组:2各种狗血；社团：3学生会

	//---For Item
	public abstract String getForItemId();

	public abstract boolean isBySelf();
	public abstract int getLikeCount();
	public abstract int getCommentCount();
	public abstract List<LikeUserInfo> getLikeList();
	
	//---For Share
	public abstract String getShareKey();
	public abstract String getShareContent();
	public abstract String getSharePicUrl();
	
	public int announceType(){
		return 0;
	}
	
	public boolean hasActivityInfo() {
		return false;
	}
	public String getAttrName(){
		return attr_name;
	}
	public String getAttr(){
		return attr;
	}
	public long getTime(){
		return time;
	}
	public boolean hasTag(){
		return false;
	}
	public String getTagsColor(){
		return tags_color;
	}
	public String getTags(){
		return tags;
	}
	public String getTagZi(){
		return tags_zi;
	}
	
}
