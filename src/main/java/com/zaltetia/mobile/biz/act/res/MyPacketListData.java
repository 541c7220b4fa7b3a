/*
 * Record of one packet entry held in private fields. The class declares no methods, so its values
 * are reachable only through reflection.
 */
package com.zaltetia.mobile.biz.act.res;

public class MyPacketListData {
    private int addtime;
    private String intro;
    private int type;
    private int status;
    private String pic;
    private String userid;
    private String reason;
    private String time;
    private int taskid;

}
