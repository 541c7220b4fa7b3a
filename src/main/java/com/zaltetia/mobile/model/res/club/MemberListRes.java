/*
 * Extends BaseResModel, carrying a MemberListData page in its data field.
 */
package com.zaltetia.mobile.model.res.club;

import com.zaltetia.mobile.model.res.BaseResModel;

public class MemberListRes extends BaseResModel {
    public MemberListData data;
}
