/*
 * Response wrapper carrying TaskMoneyDetailData with one task's detail.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class TaskMoneyDetailRes extends BaseResModel{
    public TaskMoneyDetailData data;
}
