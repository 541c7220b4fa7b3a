package com.zaltetia.mobile.framework.application;

import android.content.Context;

import com.zaltetia.mobile.framework.application.init.AppIniter;
import com.zaltetia.mobile.framework.application.init.CampusApplicationIniter;
import com.zaltetia.mobile.framework.application.inject.AppBroadCastInjection;
import com.zaltetia.mobile.framework.application.inject.AppInjector;

/**
 * 初始化各模块：先执行初始化器，再注入全局广播接收器
 */
public class ModuleInitializer {

	private Context context;

	private AppIniter[] initers = { new CampusApplicationIniter() };

	private AppInjector[] injectors = { new AppBroadCastInjection() };

	public ModuleInitializer(Context context) {
		this.context = context;
	}

	public void init() {
		for (AppIniter initer : initers) {
			initer.init(context);
		}
		for (AppInjector injector : injectors) {
			injector.inject(context);
		}
	}
}
