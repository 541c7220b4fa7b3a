package com.zaltetia.mobile.framework.application.init;

import android.content.Context;

/**
 * 应用启动时的模块初始化
 */
public interface AppIniter {

	void init(Context context);
}
