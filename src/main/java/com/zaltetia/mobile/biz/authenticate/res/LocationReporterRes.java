package com.zaltetia.mobile.biz.authenticate.res;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 同步位置
 */
public class LocationReporterRes extends BaseResModel {

}
