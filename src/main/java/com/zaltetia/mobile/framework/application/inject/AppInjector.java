package com.zaltetia.mobile.framework.application.inject;

import android.content.Context;

/**
 * 应用启动时注入的全局组件（如广播接收器）
 */
public interface AppInjector {

	void inject(Context context);
}
