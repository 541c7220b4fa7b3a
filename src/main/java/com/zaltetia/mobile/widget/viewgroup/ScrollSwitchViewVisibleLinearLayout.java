/*
 * Slides a chosen child view in or out by animating its top padding with a Scroller once a
 * vertical drag passes twice the touch slop. dispatchTouchEvent picks the direction from the down
 * point and starts at most one 500 ms animation per gesture. computeScroll copies each Scroller
 * step into the padding and requests another frame until the animation ends. The Scroller's
 * current Y doubles as state: below zero means collapsed, otherwise shown, so the first gesture
 * can only collapse.
 */
package com.zaltetia.mobile.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollSwitchViewVisibleLinearLayout extends LinearLayout {

	private View switchView;
	private Scroller scroller;
	private int switchViewHeight;
	private float downY;
	private float currentY = 0;
	private float touchSlop = ViewConfiguration.getTouchSlop();
	private boolean scrolling;

	public ScrollSwitchViewVisibleLinearLayout(Context context) {
		super(context);
		initScroller(context);
	}

	public ScrollSwitchViewVisibleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	private void initScroller(Context context) {
		scroller = new Scroller(context);
	}

	public void setSwitchVisibleView(View view) {
		this.switchView = view;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && switchViewHeight == 0) {
			// Measured once, on the first focus gain after layout, so setSwitchVisibleView must
			// already have been called by then.
			this.switchViewHeight = switchView.getMeasuredHeight();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (switchView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.downY = ev.getY();
					this.scrolling = false;
					break;
				case MotionEvent.ACTION_MOVE:
					currentY = ev.getY();

					if (scroller.getCurrY() < 0 && !scrolling) {
						// 向下滑
						if (currentY - downY > 0 && Math.abs(currentY - downY) > (2 * touchSlop)) {
							scrolling = true;
							// With a height of 120 this animates the padding from -120 back to 0,
							// returning the view to its shown position.
							scroller.startScroll(0, -switchViewHeight, 0, switchViewHeight, 500);
							invalidate();
						}
					} else if (scroller.getCurrY() >= 0 && !scrolling) {
						// 向上滑
						if (currentY - downY < 0 && Math.abs(currentY - downY) > (2 * touchSlop)) {
							scrolling = true;
							scroller.startScroll(0, 0, 0, -switchViewHeight, 500);
							invalidate();
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					// Ending the gesture clears the flag so the next drag may start another
					// animation.
					scrolling = false;
					downY = 0;
					currentY = 0;
				default:
					break;
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			switchView.setPadding(0, scroller.getCurrY(), 0, 0);
			postInvalidate();
		} else {
			scrolling = false;
		}
		super.computeScroll();
	}
}
