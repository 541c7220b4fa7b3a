package com.zaltetia.mobile.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号，取自 AndroidManifest 中 application 的 meta-data "UMENG_CHANNEL"，没有时返回 ""
 */
public class ChannelResolver {

	private static final String CHANNEL_KEY = "UMENG_CHANNEL";

	public static String resolveChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get(CHANNEL_KEY);
				if (channel != null) {
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
