/*
 * Wraps one collected TopicInfo as an entry of CollectionRes.collectinfo.
 */
package com.zaltetia.mobile.model.res.presonsetting.collect;

import com.zaltetia.mobile.model.res.bbs.TopicInfo;

public class CollectionInfo {
    public TopicInfo topicinfo;        
}
