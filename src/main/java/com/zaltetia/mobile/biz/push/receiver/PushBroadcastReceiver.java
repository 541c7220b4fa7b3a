/*
 * Receives push broadcasts. For the push-message action it reads a fastjson object from the "v"
 * extra and hands the intent to PushMessageHandler when the "u" field under "bizparam" equals
 * "message"; otherwise it logs. Other actions are ignored.
 */
package com.zaltetia.mobile.biz.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zaltetia.mobile.biz.push.handler.PushMessageHandler;
import com.zaltetia.mobile.log.AppLogger;

public class PushBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "PushBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.campus.action.PUSH_MESSAGE".equals(action)) {
            // 获取推送消息
            JSONObject jsonObject = (JSONObject) intent
                    .getSerializableExtra("v");
            Object uniquekey = jsonObject.getJSONObject("bizparam").get("u");
            // Comparing from the literal keeps a missing "u" value from throwing; it simply falls
            // to the log branch.
            if ("message".equals(uniquekey)) {
                new PushMessageHandler().handle(context, intent);
            }else {
                AppLogger.i(TAG, "action is not matched");
            }
        }
    }

}
