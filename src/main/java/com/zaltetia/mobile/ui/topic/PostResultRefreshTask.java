/*
 * Runnable that calls onRefresh(null) on the owner held by the given TopicPostReceiver, so it
 * passes no refresh view.
 */
package com.zaltetia.mobile.ui.topic;

class PostResultRefreshTask implements Runnable {

    final TopicPostReceiver receiver;

    PostResultRefreshTask(TopicPostReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        (receiver.owner).onRefresh(null);
    }

}
