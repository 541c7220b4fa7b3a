/*
 * Bundles one listing page: topicinfo and toplist MovieInfo lists, BannerItem and RecommentItem
 * lists, an AttrInfo, a topic_count integer and an islast string, with no methods.
 */
package com.zaltetia.mobile.model.res.bbs.movie;

import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.model.res.bbs.AttrInfo;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.model.res.bbs.RecommentItem;

import java.util.List;

public class MovieRes {

	public List<MovieInfo> topicinfo;
	public List<MovieInfo> toplist;
	public String islast;
	public List<BannerItem> bannerlist;
	public List<RecommentItem> xiaozulist;
    public AttrInfo attrinfo;
	
	/**
	 * topic_count is its own field and is not computed from the size of topicinfo.
	 */
	public int topic_count;
	
	
}
