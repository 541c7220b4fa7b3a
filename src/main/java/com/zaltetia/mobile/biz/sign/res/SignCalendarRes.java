/*
 * Response wrapping the sign calendar payload in its data field.
 */
package com.zaltetia.mobile.biz.sign.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SignCalendarRes extends BaseResModel {
    public SignCalendarData data;
}
