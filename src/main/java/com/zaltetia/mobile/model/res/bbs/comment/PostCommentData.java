/*
 * Groups a cmtid string, the integers louzhu_cmt and floor, and nested RewardData and FakeUserInfo
 * objects.
 */
package com.zaltetia.mobile.model.res.bbs.comment;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class PostCommentData {

    public String cmtid;
    public int louzhu_cmt;
    public int floor;
    public RewardData reward;
    public FakeUserInfo fuser;
    
}
