/*
 * One page of task list items with an int total, an int page and a string islast.
 */
package com.zaltetia.mobile.biz.act.res;

import java.util.List;

public class TaskMoneyListData  {
    public String islast;
    public int total;
    public int page;
    public List<TaskMoneyListItem> list;
}
