/*
 * Adds detail-page fields to an activity item: organizer info, image list, an initially empty like
 * list and payment terms.
 */
package com.zaltetia.mobile.model.res.act;

import java.util.ArrayList;
import java.util.List;

public class ActDetailItem extends ActItem {
	private static final long serialVersionUID = 6879232621992177292L;
	
	public ActUserInfo user_info;
	
	public List<ActImageItem> actimg_list;//活动详情图片列表
	
	public List<ActLikeItem> interest_list = new ArrayList<ActLikeItem>();//点赞列表
	
	public String attendant_type;//活动参与类型  AA or 当面付
	public String cost_type;//费用
	
}
