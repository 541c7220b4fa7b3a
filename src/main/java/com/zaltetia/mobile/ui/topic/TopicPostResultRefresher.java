/*
 * Runnable that refreshes the receiver's fragment by calling onRefresh(null) when run.
 */
package com.zaltetia.mobile.ui.topic;

class TopicPostResultRefresher implements Runnable {

	private final TopicPostResultReceiver receiver;

	TopicPostResultRefresher(TopicPostResultReceiver receiver){
		this.receiver = receiver;
	}
	@Override
	public void run() {
		receiver.fragment.onRefresh(null);
	}
}
