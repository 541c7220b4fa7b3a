/*
 * Activity summary plus participant and cost type, user info and images, with an interest list
 * that starts empty, not null.
 */
package com.zaltetia.mobile.model.res.act;

import java.util.ArrayList;
import java.util.List;

public class ActDetailInfo extends ActInfo {

	private static final long serialVersionUID = 6879232621992177292L;
	
	public String attendant_type ;//活动参与人
	public String cost_type;//活动付费类型;
	
	public ActUserInfo user_info;//活动发起人信息
	
	public List<ActImageItem> actimg_list;
	
	public List<ActLikeItem> interest_list = new ArrayList<ActLikeItem>();

}
