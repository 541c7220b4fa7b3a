/*
 * Groups a TopicRes topic list and a CampusUserRes user page in one object.
 */
package com.zaltetia.mobile.model.res.school;

import com.zaltetia.mobile.model.res.bbs.TopicRes;

public class CampusTopicRes {
    public TopicRes topiclist;
    public CampusUserRes userlist;
}
