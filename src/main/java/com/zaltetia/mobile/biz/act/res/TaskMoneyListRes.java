/*
 * Response wrapper carrying a page of task list items.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class TaskMoneyListRes extends BaseResModel{
    public TaskMoneyListData data;
}
