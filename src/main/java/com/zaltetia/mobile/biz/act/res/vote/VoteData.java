package com.zaltetia.mobile.biz.act.res.vote;

import java.util.List;

public class VoteData {
	/**
	 * isvote is a String, so compare it with "0" to "3", not with ints.
	 */
	public String isvote; // 投票标记  0 用户已经投票 1 用户未投票 2 投票还没开始 3 投票已经结束
	public int total_vote_num; //投票总人数 
	public List<VoteInfoItem> options;// 投票项 
	
}
