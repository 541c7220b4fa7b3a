/*
 * Reports each finished touch gesture's displacement to an optional observer and leaves
 * ViewPager's own paging untouched. dispatchTouchEvent stores the down position and, on up or
 * cancel, sends the difference to the observer before passing the event to super.
 */
package com.zaltetia.mobile.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {

	/**事件监听*/
	private TouchObserver touchObserver;
	private int startX;
	private int startY;

	public TouchViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public TouchViewPager(Context context) {
		super(context);
	}

	public void setOnTouchObserver(TouchObserver obs) {
		this.touchObserver = obs;
	}

	@Override
	public void setCurrentItem(int index) {
		super.setCurrentItem(index);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				startX = (int)event.getX();
				startY = (int)event.getY();
				break;
				
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				// Down at (100, 50) and up at (40, 55) reports (-60, 5); the int casts drop any
				// fractions.
				int disX = (int)(event.getX()-startX);
				int disY = (int)(event.getY()-startY);
				if(null !=touchObserver) {
					touchObserver.onTouchScroll(disX, disY);
				}
				
				break;
				
		}

		return super.dispatchTouchEvent(event);
	}

	/***事件监听器*/
	public interface TouchObserver{
		void onTouchScroll(int x, int y);
	}
}
