package com.zaltetia.mobile.biz.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用
 */
public class InstalledAppUtil {

	/**
	 * 用户自己安装的应用（不含系统应用）的包名
	 */
	public static List<String> getInstalledAppList(Context context) {
		List<String> packages = new ArrayList<String>();
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : infos) {
			if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				packages.add(info.packageName);
			}
		}
		return packages;
	}
}
