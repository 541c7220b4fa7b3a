package com.zaltetia.mobile.ui.activity.listener;

import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;

/**
 * Told when a money task row is tapped.
 */
public interface ActMoneyItemListener {

	void OnMoneyItemClick(TaskMoneyListItem taskItem, int position);
}
