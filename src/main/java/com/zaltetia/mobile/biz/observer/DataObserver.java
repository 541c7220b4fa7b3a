package com.zaltetia.mobile.biz.observer;

/**
 * 数据变化的观察者，由 DataObserverManager 按 key 通知
 */
public interface DataObserver {

	void update(Object... data);
}
