package com.zaltetia.mobile.framework.application;

import android.content.Context;
import android.content.Intent;

/**
 * 推送消息到来时通知，见 CampusApplication.notifyPushListeners
 */
public interface PushContentListener {

	void update(Intent intent, Context context);
}
