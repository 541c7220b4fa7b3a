package com.zaltetia.mobile.model.res.notice;

/**
 * These defaults apply when a field is never set: like_me starts at 2 and the rest at 1.
 */
public class NoticeConfig {
    public int pmsg_me=1;//@我
    public int new_cmt_mylike=1;//帖子新回复
    public int reply_to_me=1;//回复我
    public int like_me=2;//喜欢我的
    public int nearby_msg=1;//附近消息

}
