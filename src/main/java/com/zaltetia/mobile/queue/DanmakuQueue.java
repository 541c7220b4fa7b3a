package com.zaltetia.mobile.queue;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 弹幕循环队列：取出队首后放回队尾，所以已有的弹幕会一直轮流显示。
 * 满了以后再加入的会挤掉最旧的。
 */
public class DanmakuQueue<T> {

	private final int capacity;

	private final LinkedBlockingDeque<T> deque;

	public DanmakuQueue(int capacity) {
		this.capacity = capacity;
		this.deque = new LinkedBlockingDeque<T>(capacity);
	}

	public synchronized void addAll(List<T> items) {
		if (items == null) {
			return;
		}
		for (T item : items) {
			if (item == null) {
				continue;
			}
			while (deque.size() >= capacity) {
				deque.pollFirst();
			}
			deque.offerLast(item);
		}
	}

	/**
	 * 队列为空时等待，直到有弹幕加入
	 */
	public T takeAndPutToLast() throws InterruptedException {
		T item = deque.takeFirst();
		synchronized (this) {
			if (deque.size() < capacity) {
				deque.offerLast(item);
			}
		}
		return item;
	}
}
