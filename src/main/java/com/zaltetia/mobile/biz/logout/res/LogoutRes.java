package com.zaltetia.mobile.biz.logout.res;

import com.zaltetia.mobile.model.res.BaseResModel;

/**
 * 
 * 注销登录
 *
 */
public class LogoutRes extends BaseResModel
{

}
