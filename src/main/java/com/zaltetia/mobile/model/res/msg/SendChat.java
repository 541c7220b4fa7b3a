/*
 * Result of sending one chat message: the server gid, the server time and url_allowed.
 */
package com.zaltetia.mobile.model.res.msg;

public class SendChat {
    public long gid;// 主键id
    public long time;// 服务器端的聊天的时间戳用于跟本地记录的进行line更新
    public boolean url_allowed;// 是否允许点击图片链接信息
}
