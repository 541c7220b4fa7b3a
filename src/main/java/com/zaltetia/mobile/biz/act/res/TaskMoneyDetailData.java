/*
 * Payload holding a single task item in its detail field.
 */
package com.zaltetia.mobile.biz.act.res;

public class TaskMoneyDetailData {
    public TaskMoneyItem detail;
}
