/*
 * Closes the score popup it was built with; ScorePopupRunnable posts it on likeView 400 ms after
 * showing the popup.
 */
package com.zaltetia.mobile.ui.topic;

import android.widget.PopupWindow;

/**
 * 关闭打分提示气泡<br/>
 *
 */
class ScorePopupDismissRunnable implements Runnable{
	
	final ScorePopupRunnable outerRef;
	final PopupWindow window;

	ScorePopupDismissRunnable(ScorePopupRunnable outerRef, PopupWindow window){
		this.outerRef=outerRef;
		this.window=window;
	}

	@Override
	public void run(){
		window.dismiss();
	}
}
