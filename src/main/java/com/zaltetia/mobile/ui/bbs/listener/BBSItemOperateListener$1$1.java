package com.zaltetia.mobile.ui.bbs.listener;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * Shows the score in a short popup above the anchor view.
 */
class BBSItemOperateListener$1$1 implements Runnable {

    final BBSItemOperateListener$1 owner;
    final float score;

    BBSItemOperateListener$1$1(BBSItemOperateListener$1 outer, float f) {
        owner = outer; 
        score = f;
    }

    @Override
    public void run() {
    	LayoutInflater layoutInflater = LayoutInflater.from(owner.listener.context);
    	View contentView = layoutInflater.inflate(R.layout.score_pop_layout, null);
    	((TextView)contentView.findViewById(R.id.scoreTx)).setText(score + "");
    	final PopupWindow popupWindow = new PopupWindow(contentView, 100, 100, true);
    	popupWindow.setAnimationStyle(R.style.popwin_anim_up_style);
    	popupWindow.setTouchable(true);
    	popupWindow.setOutsideTouchable(true);
    	// A background drawable is set so the outside-touchable setting can dismiss the popup on
    	// older Android versions.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	// Negative y offset of twice the anchor height lifts the popup above the anchor.
    	popupWindow.showAsDropDown(owner.anchorView, 0, -owner.anchorView.getHeight()*2);
    	// Dismissed 400 ms later through the listener's handler.
    	owner.listener.handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				popupWindow.dismiss();
			}}, 400);
    }
}
