/*
 * Result fields returned after posting a comment, including its id, floor, a FakeUserInfo and a
 * reward.
 */
package com.zaltetia.mobile.model.res.topic.comment;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class PostCommentData {
	
	public String cmtid;
	public int louzhu_cmt;
	public int floor;
	public FakeUserInfo fuser;
	public RewardData reward;
}
