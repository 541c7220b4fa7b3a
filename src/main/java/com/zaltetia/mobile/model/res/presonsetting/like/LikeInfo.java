/*
 * One liked topic with its like id; like_time is a boxed Long, so it may be null.
 */
package com.zaltetia.mobile.model.res.presonsetting.like;

import com.zaltetia.mobile.model.res.bbs.TopicInfo;

public class LikeInfo {
    public String like_id;                        
    public TopicInfo topicinfo;                  
    public Long like_time;
}
