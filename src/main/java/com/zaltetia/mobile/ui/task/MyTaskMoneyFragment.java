/*
 * Shows the user's own task-money list, paging through taskMoneyService.getPacketList. Tapping an
 * item opens the money detail screen with the item attached. Threading and binding come from
 * MyTaskMoneyFragment_.
 */
package com.zaltetia.mobile.ui.task;

import android.content.Intent;

import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListRes;
import com.zaltetia.mobile.ui.activity.ActMoneyDetailActivity_;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "task_money_fragment")
public class MyTaskMoneyFragment extends BaseTaskMoneyListFragment {
	@Override
	protected TaskMoneyListRes getTaskList(int page) {
		return taskMoneyService.getPacketList(page);
	}

	/*
	 * 活动详情
	 */
	@Override
	public void OnMoneyItemClick(TaskMoneyListItem taskListItem, int position) {
		Intent detailIntent = new Intent(attachedActivity,
				ActMoneyDetailActivity_.class);
		// The detail screen must look for the item under this same "task_item" key.
		detailIntent.putExtra("task_item", taskListItem);
		startActivity(detailIntent);
	}
}
