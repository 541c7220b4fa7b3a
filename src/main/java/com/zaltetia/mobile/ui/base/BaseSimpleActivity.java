/*
 * Runs the subclass's initViews then initListeners once the annotated views are injected.
 */
package com.zaltetia.mobile.ui.base;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class BaseSimpleActivity extends BaseActivity {

	@AfterViews
	protected void afterViews() {
		initViews();
		initListeners();
	}

	protected abstract void initViews();

	protected abstract void initListeners();

}
