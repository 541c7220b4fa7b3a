/*
 * Adds tab hooks, refresh and title tap, that do nothing unless a subclass overrides them.
 */
package com.zaltetia.mobile.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;

public abstract class BaseTabFragment extends BaseFragment {

	public void onTabRefresh(Bundle arguments) {

	}

	public void onTitleClick() {

	}

	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		return false;
	}
}
