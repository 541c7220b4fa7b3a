package com.zaltetia.mobile.ui.partjob;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.CategoryItem;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.partjob.adapter.PartJobCategoryAdapter;
import com.zaltetia.mobile.ui.partjob.view.NiceGridSpinner;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Part-time jobs: all of them at first; picking a category in the grid spinner shows that
 * category's jobs instead. The title bar's search opens the job search.
 */
@EActivity(resName = "partjob_list_layout")
public class PartJobListActivity extends BaseFragmentActivity {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "categorySpinner")
	protected NiceGridSpinner categorySpinner;

	@AfterViews
	protected void afterViews() {
		titleBar.setTitleText("兼职");
		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getRightNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PartJobListActivity.this, PartJobSearchActivity_.class));
			}
		});
		categorySpinner.setOnItemClickListener(new PartJobCategoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(CategoryItem item) {
				categorySpinner.setText(item.name);
				showJobs(item.category + "");
			}
		});
		showJobs("");
	}

	private void showJobs(String jobType) {
		Bundle args = new Bundle();
		args.putString("jobType", jobType);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.partJobContainer, PartJobListFragment_.builder().arg(args).build()).commit();
	}
}
