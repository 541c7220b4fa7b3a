/*
 * Extends BaseResModel with a single ClubInfo object as its data.
 */
package com.zaltetia.mobile.model.res.club;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 小组相关
 */
public class ClubIndexRes extends BaseResModel {
    public ClubInfo data;
}
