package com.zaltetia.mobile.model.res.topic;

import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.user.info.NearUserInfo;

import java.util.List;

public class TopicRes {
	public List<TopicInfo> topicinfo;
	public List<NearUserInfo> tuijian;//明星号推荐发现
	public List<NearUserInfo> recommend;//附近的推荐
	public List<TopicInfo> toplist;//玫瑰榜
	/**
	 * zaltetia stays null unless set, so check it before reading mode.
	 */
	public ZaltetiaInfo zaltetia;//是否进入玫瑰榜 or 抱枕定时器  or 正常列表  1 正常定时器  0 是定时器 2 是玫瑰榜
	public List<BannerItem> bannerlist;
	public List<RecommentItem> xiaozulist; 
	public AttrInfo attrinfo;
	public String schooladdr;
	
	/**
	 * islast is text, not a boolean, so compare its value as a string.
	 */
	public String islast;//是否是最后一页
	public int topic_count;
}
