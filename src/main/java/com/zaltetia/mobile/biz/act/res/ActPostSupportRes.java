/*
 * Response from postActSupport, adding the support payload to the base result fields.
 */
package com.zaltetia.mobile.biz.act.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class ActPostSupportRes extends BaseResModel {
    public ActPostSupportData data;
}
