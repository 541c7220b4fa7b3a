/*
 * Page of LikeInfo topics; like_count is a String here, unlike the int in like.LikeListRes.
 */
package com.zaltetia.mobile.model.res.presonsetting.like;

import java.util.List;

public class LikeRes {	
	public String like_count;
	public String islast;
	public List<LikeInfo> likeinfo;
}
