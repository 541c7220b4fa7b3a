package com.zaltetia.mobile.biz.authenticate.res;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 同步识途位置
 */
public class LocationUserRes extends BaseResModel {

}
