/*
 * Serializable summary row for a task, used both in task pages and in OwnNoticeData.packetlist. It
 * repeats several TaskMoneyItem fields and adds expiredtime, addtime and user_limit.
 */
package com.zaltetia.mobile.biz.act.res;

import java.io.Serializable;

public class TaskMoneyListItem implements Serializable {
    public String userid;
    public int expiredtime;
    public String icon;
    public int addtime;
    public String pic;
    public String reason;
    public int issubmit;
    public String money;
    public String intro;
    public int taskid;
    public int tasktype;
    public String time;
    public String title;
    public int type;
    public int status;

    public String user_residue;
    public int user_limit;
}
