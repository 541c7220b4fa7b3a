/*
 * Fades the background of the first child view while the user drags vertically inside this frame.
 * setSwitchChildViews supplies the two views, and when the window gains focus their measured
 * heights give the height difference that serves as the full-fade distance. dispatchTouchEvent
 * records the down point, maps later move distance to an alpha, and always passes the event on to
 * super, so children still receive it.
 */
package com.zaltetia.mobile.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollSwitchAlphaFrameLayout extends FrameLayout {

	private View firstView;
	private View secondView;
	private float downY;
	private float currentY = 0;
	private float touchSlop = ViewConfiguration.getTouchSlop();
	private int heightDiff;
	private int firstHeight;
	private int secondHeight;
	
	public ScrollSwitchAlphaFrameLayout(Context context) {
		super(context);
	}

	public ScrollSwitchAlphaFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollSwitchAlphaFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSwitchChildViews(View firstView, View secondView) {
		this.firstView = firstView;
		this.secondView = secondView;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && firstView != null && secondView != null) {
			this.firstHeight = firstView.getMeasuredHeight();
			this.secondHeight = secondView.getMeasuredHeight();
			// For heights 200 and 300 this is 100, so a later 50 px drag gives alpha 50 and
			// anything past 100 px stays at 100.
			this.heightDiff = Math.abs(secondHeight - firstHeight);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (firstView != null && secondView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.downY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					currentY = ev.getY();
					float diff = Math.abs(currentY - downY);
					// Moves shorter than the touch slop leave the alpha unchanged, and a zero
					// height difference skips the fade, so the division below never runs with
					// zero.
					if (diff < touchSlop) {
						// do nothing;
					} else if (heightDiff > 0) {
						// 向下滑
						if (currentY - downY > 0) {
							// float arithmetic, limited to the range 0 to 100
							int alpha = (int) (Math.min(diff / heightDiff, 1f) * 100);
							firstView.getBackground().setAlpha(alpha);
						} 
						// 向上滑
						else if (currentY - downY < 0) {
							float relativeDiff = Math.min(diff / heightDiff, 1f);
							int alpha = (int)(relativeDiff*100);
							firstView.getBackground().setAlpha(alpha);
						}
					}
					break;

				default:
					break;
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
}
