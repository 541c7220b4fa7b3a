/*
 * Serializable task record. The TASK_TYPE constants (1, 2) name tasktype values, and the STATUS
 * constants (1 to 3) name status values. Both fields are plain ints, so any other number is stored
 * unchanged. The end time appears twice, as int end_time and string endtime, and money is kept as
 * a string.
 */
package com.zaltetia.mobile.biz.act.res;

import java.io.Serializable;

public class TaskMoneyItem implements Serializable {
    public static final int TASK_TYPE_UPLOAD = 1;
    public static final int TASK_TYPE_INSTALL = 2;

    public static final int STATUS_BEGIN = 1;
    public static final int STATUS_CONTINUE = 2;
    public static final int STATUS_END = 3;

    public String task_desc;
    public String step;
    public String androidaddr;
    public String appname;
    public String androidname;
    public int status;
    public String user_residue;
    public int taskid;
    public int issubmit;
    public String title;
    public int tasktype;
    public String money;
    public String icon;
    public String intro;
    public int looktime;
    public int end_time;
    public String endtime;
}
