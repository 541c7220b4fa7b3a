/*
 * Serializable buddy-list entry from GetBuddyList that combines user profile fields, a content
 * string with its time, a pmsg_count and topic fields. Here gid is an int and topicid is a String,
 * unlike the long and int used in ChatInfo.
 */
package com.zaltetia.mobile.model.res.msg;

import java.io.Serializable;

public class MsgInfo implements Serializable {
    private static final long serialVersionUID = 1100462458659351958L;

    public String userid;
    public String usericon;
    public String content;
    public int pmsg_count;
    public String username;
    public String school;
    public String mode;
    public long time;
    public String sex;
    public int type;//客户端使用的图片或者新活动，1图片，2新活动,4公告判断连接
    public int gid;
    public String topicid;//话题id
    public String topic_text;//话题文字
    public String topic_pic;//话题封面
    public String topic_color;//话题色值
    public int v;
    
}
