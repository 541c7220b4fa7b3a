package com.zaltetia.mobile.biz.act.res.vote;

public class VoteInfoItem {
	public String options; // 选项 
	public int num; // 投票数 
	/**
	 * percent arrives from the server as a whole number; it is not computed from num here.
	 */
	public int percent;// 百分比 
	public int isme;//是否为用户投票的选项 1 用户投票的选项 0 不是用户投票的选项
	
}
