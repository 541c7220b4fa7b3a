/*
 * Response wrapper whose data is a SocializeDetailData, null until assigned.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SocializeDetailRes extends BaseResModel {
    public SocializeDetailData data = null;
}
