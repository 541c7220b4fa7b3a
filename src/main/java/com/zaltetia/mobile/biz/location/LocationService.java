package com.zaltetia.mobile.biz.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zaltetia.mobile.framework.application.CampusApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务（百度定位）。start 后在主线程把一次定位结果交给所有注册的监听器，成功的定位另外缓存在
 * CampusApplication 中，由 getCachedLocation 读取。
 * 定位由百度的 LocationClient 完成（本项目中是替身：位置来自运行时给出的设置，没有时答复“没有定位”）。
 */
public class LocationService {

	private static LocationService instance;

	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private boolean started;

	private LocationClient client;

	private LocationService(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				onLocated(location);
			}
		});
	}

	public static synchronized LocationService getInstance(Context context) {
		if (instance == null) {
			instance = new LocationService(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void registerListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		client.start();
	}

	public synchronized void stop() {
		started = false;
		client.stop();
	}

	/**
	 * 最近一次成功的定位，没有时为空的 BDLocation（TypeNone），不会为 null
	 */
	public BDLocation getCachedLocation() {
		return CampusApplication.getInstance().getLastBDLocation();
	}

	private void onLocated(BDLocation location) {
		List<BDLocationListener> current;
		synchronized (this) {
			if (!started) {
				return;
			}
			started = false;
			client.stop();
			current = new ArrayList<BDLocationListener>(listeners);
		}
		if (translateResult(location)) {
			CampusApplication.getInstance().updateBDLocation(location);
		}
		// 监听器可能在回调里注销自己
		for (BDLocationListener listener : current) {
			listener.onReceiveLocation(location);
		}
	}

	/**
	 * 是否为成功的定位（GPS、网络、离线、缓存）
	 */
	public static boolean translateResult(BDLocation location) {
		if (location == null) {
			return false;
		}
		int type = location.getLocType();
		return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
	}
}
