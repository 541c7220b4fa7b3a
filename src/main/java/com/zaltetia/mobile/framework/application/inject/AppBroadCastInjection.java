/*
 * Registers in-app broadcast receivers by reflection. The constructor fills a map from receiver
 * class name to intent action. inject loads each named class, creates it with its no-argument
 * constructor and registers it with LocalBroadcastManager for that one action. Only broadcasts
 * sent through LocalBroadcastManager reach these receivers.
 */
package com.zaltetia.mobile.framework.application.inject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 收听程序内消息广播，对应LocalBroadcastManger.sendBroadcast()
 * 注意：如果有全局广播监听请提前在map定义
 *
 */
public class AppBroadCastInjection implements AppInjector {

	private Map<String,String> mReceiverNameList = new HashMap<String,String>();

	public AppBroadCastInjection(){
		//监听推送消息是否到来
		mReceiverNameList.put("com.zaltetia.mobile.biz.push.receiver.PushBroadcastReceiver",
				"com.campus.action.PUSH_MESSAGE");
	}

	@Override
	public void inject(Context context) {
		LocalBroadcastManager  mLocalBroadcastManager=LocalBroadcastManager.getInstance(context);

		// Each entry is handled on its own. A class that cannot be found or created is logged and
		// skipped, and the remaining entries are still registered.
		for (Map.Entry<String, String> item : mReceiverNameList.entrySet()) {
			Class<? extends  BroadcastReceiver> receCls;
			try {
				receCls = (Class<? extends BroadcastReceiver>) Class.forName(item.getKey());
				mLocalBroadcastManager.registerReceiver(receCls.newInstance(), new IntentFilter(item.getValue()));
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		}
	}
}
