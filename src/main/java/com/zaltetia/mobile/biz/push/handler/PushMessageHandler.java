package com.zaltetia.mobile.biz.push.handler;

import android.content.Context;
import android.content.Intent;

import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.framework.application.CampusApplication;

/**
 * 处理推送来的私信消息：私信未读数（"p"）加一，再通知各页面刷新
 */
public class PushMessageHandler {

	public void handle(Context context, Intent intent) {
		PreferenceStore store = PreferenceStore.getInstance(context);
		store.saveInt("p", store.getInt("p") + 1);
		CampusApplication.getInstance().notifyPushListeners(context, intent);
	}
}
