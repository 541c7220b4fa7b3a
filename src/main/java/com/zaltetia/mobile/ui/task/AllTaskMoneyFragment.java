/*
 * Shows the full task-money list by paging through getTaskList. Tapping an item opens the money
 * detail screen with that item attached. Binding and threading come from AllTaskMoneyFragment_,
 * which subclasses this class.
 */
package com.zaltetia.mobile.ui.task;

import android.content.Intent;

import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListRes;
import com.zaltetia.mobile.ui.activity.ActMoneyDetailActivity_;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "task_money_fragment")
public class AllTaskMoneyFragment extends BaseTaskMoneyListFragment {
    @Override
    protected TaskMoneyListRes getTaskList(int page) {
        return taskMoneyService.getTaskList(page);
    }

    /*
     * 活动详情
     */
    @Override
    public void OnMoneyItemClick(TaskMoneyListItem taskListItem, int position) {
        Intent detailIntent = new Intent(attachedActivity,
                ActMoneyDetailActivity_.class);
        // The item goes into the intent under the key "task_item", so the detail screen has to
        // read it back under the same key.
        detailIntent.putExtra("task_item", taskListItem);
        startActivity(detailIntent);
    }
}
