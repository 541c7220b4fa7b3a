package com.zaltetia.mobile.ui.activity;

import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.task.AllTaskMoneyFragment_;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * "我也要赚钱": every task that pays pocket money, in the task-money list.
 */
@EActivity(resName = "task_money_host_layout")
public class EarnPocketmoneyActivity extends BaseFragmentActivity {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@AfterViews
	protected void afterViews() {
		titleBar.setTitleText("赚零花钱");
		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.taskContainer, AllTaskMoneyFragment_.builder().build()).commit();
	}
}
