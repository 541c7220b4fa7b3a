package com.zaltetia.mobile.ui.activity.adapter;

import android.view.View;

import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;

/**
 * Tap on a money task row: reports the row's task and position to the adapter's callback.
 */
class ActMoneyItemClickListener implements View.OnClickListener {

    private final ActMoneyAdapter adapter;
    private final TaskMoneyListItem item;
    private final int position;

    ActMoneyItemClickListener(ActMoneyAdapter adapter, TaskMoneyListItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.OnMoneyItemClick(item, position);
    }
}
