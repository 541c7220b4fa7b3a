/*
 * Extends BaseResModel, carrying one ClubInfoData in its data field.
 */
package com.zaltetia.mobile.model.res.club;

import com.zaltetia.mobile.model.res.BaseResModel;

public class ClubInfoRes extends BaseResModel {

    public ClubInfoData data;
}
