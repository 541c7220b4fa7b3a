package com.zaltetia.mobile.ui.topic.group;

/**
 * Reloads the list with empty refresh times and isRefresh false.
 */
class GroupTopicListFragment$1$1 implements Runnable {
    final TopicPostReceiver receiver;

    GroupTopicListFragment$1$1(TopicPostReceiver topicpostreceiver) {
        this.receiver = topicpostreceiver;
    }

    @Override
    public void run() {
        receiver.fragment.refreshMessageList("", "", false);
    }
}
