/*
 * Support Fragment base that keeps its host as a BaseFragmentActivity, routes soft keyboard show
 * and hide requests through that host, and reports page start and end to MobclickAgent on resume
 * and pause.
 */
package com.zaltetia.mobile.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    protected BaseFragmentActivity attachedActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The cast requires every host to be a BaseFragmentActivity; any other activity throws
		// ClassCastException here.
		attachedActivity = (BaseFragmentActivity) activity;
	}
	
	public BaseFragmentActivity getAttachedActivity() {
		return this.attachedActivity;
	}

    /**
     * Hands the request to the host's own keyboard handling whenever a host is attached.
     */
    protected void showInputMethodPannel(final View view) {
        if (this.attachedActivity instanceof BaseFragmentActivity) {
            attachedActivity.showInputMethodPannel(view);
        } else {
            this.attachedActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) attachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
            }, 600L);
        }
    }

    /**
     * Needs the host to be attached, and the view to be in a window so it has a token.
     */
    protected void closeInputMethodPannel(View view) {
        InputMethodManager imm = (InputMethodManager) this.attachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name is the simple class name, paired with the onPageEnd call in onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
}
