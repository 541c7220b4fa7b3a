/*
 * One page of followed users, with the total count, the isLast flag and percent_page.
 */
package com.zaltetia.mobile.model.res.attention;

import com.zaltetia.mobile.user.info.UserInfo;

import java.util.List;

public class AttentionListData {
	public List<UserInfo> attentionList;
	public int totalNum; //总关注者个数
	public String isLast; //是否最后一页，0：还有下一页，1：最后一页
	public int percent_page;
}
