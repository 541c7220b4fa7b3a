/*
 * Serializable chat message holding sender and receiver ids, nicknames and icons, optional topic
 * text and picture, and the message body. The type field selects between TYPE_TEXT and TYPE_IMAGE,
 * and status holds one of the STATE_ constants.
 */
package com.zaltetia.mobile.model.res.msg;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private static final long serialVersionUID = 1290080813575953431L;
    /**
     * 暂时当作发送、接收者的userid来使用。
     */
    public String owner;

    public String from_userid;//发送者用户id
    public String to_userid;//接受
    public String from_fuserid;
    public String to_fuserid;
    
    public String from_fnickname;
    public String to_fnickname;
    public String from_ficon;
    public String to_ficon;

    public String to_usericon;
    public String icon;

    public String topic_text;
    public String topic_pic;

    public static final int TYPE_TEXT = 0;// 文字
    public static final int TYPE_IMAGE = 1;// 图片
    public int type;// 消息类型 0 文本 1图片
    public long gid;// 消息的唯一id
    public String content;// 消息文字内容或者图片的链接
    public long time;// 消息的产生时间
    public static final int STATE_INIT = 0;//初始
    public static final int STATE_UNREAD = 1;//未读
    public static final int STATE_READED = 2;//已读
    public static final int STATE_SENDING = 3;//发送中
    public static final int STATE_SENDFAILED = 4;//发送失败
    public static final int STATE_SENDED = 5;//发送成功
    public static final int STATE_RESEND = 6;//重发
    /**
     * Starts at -1, which matches no STATE_ constant, so a message never given a state can be told
     * apart from STATE_INIT.
     */
    public int status = -1;// 0初始, 1未读,2已读,3发送中，4发送失败，5发送成功，6重发

    public long id;// 本地自增长的主键id
    public int topicid;
    public boolean url_allowed;//是否允许点击图片链接信息
}
