/*
 * Response wrapper whose data field carries one SocializeData page.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.model.res.BaseResModel;

public class SocializeListRes extends BaseResModel {
    public SocializeData data;
}
