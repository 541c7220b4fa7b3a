/*
 * One page of topic feed data: the islast flag and a count, banners, the toplist and topicinfo
 * topic lists, recommended users, group entries, a ZaltetiaInfo and attribute info.
 */
package com.zaltetia.mobile.model.res.bbs;

import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.user.info.NearUserInfo;

import java.util.List;

public class TopicRes  {
	public String schooladdr;//校园名
	public String islast;
	public int topic_count;
	public List<BannerItem> bannerlist;
	public List<TopicInfo> toplist;
	public List<TopicInfo> topicinfo;
	
	public List<NearUserInfo> tuijian;
	public List<RecommentItem> xiaozulist;
	public List<NearUserInfo> recommend;
	
	public ZaltetiaInfo zaltetia;
	
	public AttrInfo attrinfo;
}
