/*
 * Response of a sign action, wrapping SignActionData as its data.
 */
package com.zaltetia.mobile.biz.sign.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SignActionRes extends BaseResModel {
    public SignActionData data;
}
