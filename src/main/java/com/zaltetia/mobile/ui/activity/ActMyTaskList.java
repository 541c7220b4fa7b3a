package com.zaltetia.mobile.ui.activity;

import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.task.MyTaskMoneyFragment_;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The user's own money tasks, in the task-money list.
 */
@EActivity(resName = "task_money_host_layout")
public class ActMyTaskList extends BaseFragmentActivity {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@AfterViews
	protected void afterViews() {
		titleBar.setTitleText("我的任务");
		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.taskContainer, MyTaskMoneyFragment_.builder().build()).commit();
	}
}
