/*
 * Payload of a support response: the activity id and an int hot value.
 */
package com.zaltetia.mobile.biz.act.res;

public class ActPostSupportData {
    public int hot;
    public String act_id;
}
