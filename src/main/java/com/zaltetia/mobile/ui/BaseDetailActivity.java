package com.zaltetia.mobile.ui;

import com.zaltetia.mobile.ui.base.BaseActivity;

/**
 * 详情类Activity的基类
 */
public abstract class BaseDetailActivity<DetailInfoService, CommentListService> extends BaseActivity {

}
