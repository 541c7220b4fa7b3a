/*
 * Adapts a drama record to the BBSItemInfo contract. getForItemId returns id and getSharePicUrl
 * returns topic_pic. Like and comment counts are fixed at 0 and isBySelf at false, while the like
 * list, share key and share content are null.
 */
package com.zaltetia.mobile.biz.netdrama.res;

import com.zaltetia.mobile.model.res.bbs.BBSItemInfo;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;

import java.util.List;

public class NetDramaItem  extends BBSItemInfo{
	public String id;   // 网剧节的id
	public String name;
	public String schedule;  // 进度
	public String topic_pic; // 首页图片
	public double rosenum;

	@Override
	public String getForItemId() {
		return id;
	}

	@Override
	public boolean isBySelf() {
		return false;
	}

	@Override
	public int getLikeCount() {
		return 0;
	}

	@Override
	public int getCommentCount() {
		return 0;
	}

	@Override
	public List<LikeUserInfo> getLikeList() {
		return null;
	}

	@Override
	public String getShareKey() {
		return null;
	}

	@Override
	public String getShareContent() {
		return null;
	}

	@Override
	public String getSharePicUrl() {
		return topic_pic;
	}
}
