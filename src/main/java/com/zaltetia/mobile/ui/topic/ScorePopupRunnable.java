/*
 * Shows the score just given in a small popup above the like button's count view, then posts a
 * ScorePopupDismissRunnable on likeView so the popup closes after 400 ms.
 */
package com.zaltetia.mobile.ui.topic;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 打分提示气泡代码<br/>
 * 展示一个popupwindow用来提示打分成功<br/>
 * 同时把popwindow放在0.4秒后消失
 */
class ScorePopupRunnable implements Runnable{
	
	final ScoreItemClickListener outerRef;
	final float score;

	ScorePopupRunnable(ScoreItemClickListener outerRef, float score){
		this.outerRef=outerRef;
		this.score=score;
	}

	@Override
	public void run(){
		View popup=LayoutInflater.from(outerRef.activity.getApplicationContext()).inflate(R.layout.score_pop_layout, null);
		TextView scoreTx=(TextView) popup.findViewById(R.id.scoreTx);
		// Float concatenation prints a decimal point, so a score of 4 shows as "4.0".
		scoreTx.setText(""+score);

		// Fixed 100x100 pixel window; the last argument makes it focusable.
		PopupWindow popupWindow=new PopupWindow(popup,100,100,true);
		popupWindow.setAnimationStyle(R.style.popwin_anim_up_style);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The negative y offset of twice the count view's height lifts the popup from below the
		// anchor to above it.
		popupWindow.showAsDropDown(outerRef.activity.likeView.countView, 0,-outerRef.activity.likeView.countView.getHeight()*2);
		outerRef.activity.likeView.postDelayed(new ScorePopupDismissRunnable(this,popupWindow), 400L);
	}
}
