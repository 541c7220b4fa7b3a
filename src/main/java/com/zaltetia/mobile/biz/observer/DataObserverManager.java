package com.zaltetia.mobile.biz.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 key 登记和通知数据观察者，如 "updateRedDotObserverKey"（红点信息已更新）
 */
public class DataObserverManager {

	private static DataObserverManager instance;

	private Map<String, List<DataObserver>> observers = new HashMap<String, List<DataObserver>>();

	public static synchronized DataObserverManager getInstance() {
		if (instance == null) {
			instance = new DataObserverManager();
		}
		return instance;
	}

	public synchronized void registerDataObserver(String key, DataObserver observer) {
		List<DataObserver> list = observers.get(key);
		if (list == null) {
			list = new ArrayList<DataObserver>();
			observers.put(key, list);
		}
		if (!list.contains(observer)) {
			list.add(observer);
		}
	}

	public synchronized void unregisterDataObserver(String key, DataObserver observer) {
		List<DataObserver> list = observers.get(key);
		if (list != null) {
			list.remove(observer);
		}
	}

	/**
	 * 通知该 key 下的所有观察者，data 原样传给 update
	 */
	public void notifyDataObserver(String key, Object... data) {
		List<DataObserver> list;
		synchronized (this) {
			List<DataObserver> registered = observers.get(key);
			if (registered == null) {
				return;
			}
			list = new ArrayList<DataObserver>(registered);
		}
		for (DataObserver observer : list) {
			observer.update(data);
		}
	}
}
