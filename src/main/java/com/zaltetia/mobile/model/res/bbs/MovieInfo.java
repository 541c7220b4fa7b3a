/*
 * Topic subclass for a movie. It is always markable whatever attr holds, shares its tags, duration
 * and country, and reports rosenum as its like count.
 */
package com.zaltetia.mobile.model.res.bbs;

public class MovieInfo extends TopicInfo {
	
	public String name; // 电影名
	public String director; // 导演
	public String open_time;
	public String movie_intro;
	public String star;// 评分
	public String movie_tags;// 电影类型
	public String country;// 国家
	public String duration;// 时长

	@Override
	public boolean isMarkable() {
		return true;
	}

	@Override
	public String getShareContent() {
		// String concatenation writes any null field as the text null, so the fields are joined as
		// they are.
		return movie_tags + "," + duration + "," + country;
	}

	@Override
	public String getSharePicUrl() {
		return topic_pic;
	}
	
	@Override
	public int getLikeCount() {
		return rosenum;
	}

}
