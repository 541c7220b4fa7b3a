package com.zaltetia.mobile.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltetia.mobile.adapter.task.TaskMoneyPagerAdapter;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The money tasks: all tasks on the first page, the user's own on the second (TaskMoneyPagerAdapter).
 */
@EActivity(resName = "task_money_pager_layout")
public class ActMyTaskList extends BaseFragmentActivity {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "taskPager")
	protected ViewPager taskPager;

	@AfterViews
	protected void afterViews() {
		titleBar.setTitleText("微任务");
		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		taskPager.setAdapter(new TaskMoneyPagerAdapter(this));
	}
}
