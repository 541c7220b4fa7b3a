/*
 * BaseResModel response whose data is one CampusUserRes page.
 */
package com.zaltetia.mobile.model.res.school;

import com.zaltetia.mobile.model.res.BaseResModel;

public class CampusUserListRes extends BaseResModel {
    public CampusUserRes data;
}
