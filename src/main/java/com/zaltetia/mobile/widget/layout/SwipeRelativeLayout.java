/*
 * Slides a popup child into view from the right and back out by animating the popup's scroll
 * offset with a Scroller. After inflation it finds the popup and two tap targets, makes each tap
 * target toggle the popup, and after the first layout scrolls the popup one width aside so it
 * starts hidden. The open and close methods start a scroll only when none is running.
 * computeScroll moves the popup frame by frame and flips menuOpen when a scroll ends. Horizontal
 * swipes on the layout itself also open or close it.
 */
package com.zaltetia.mobile.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zaltetia.campus.R;

public class SwipeRelativeLayout extends RelativeLayout {
	/**
	 * Its scroll offset is what the animation changes: at scrollX 0 its content is fully shown.
	 */
	public ViewGroup popupView;
	public View imageTouchView;
	public View contentTouchView;

	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP x to tell a swipe from a tap.
	 */
	private float downX;
	private float deltaX;
	private Scroller scroller;

	/**
	 * Toggled only in computeScroll when a scroll ends, so during an animation it still holds the
	 * state from before it.
	 */
	private boolean menuOpen;
	/**
	 * Which tap target to restore when the popup closes; false by default, meaning the content
	 * target.
	 */
	private boolean showingImageTouch;

	public SwipeRelativeLayout(Context context) {
		super(context);

		initScroller();
	}

	public SwipeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	public SwipeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller();
	}

	private void initScroller() {
		// One Scroller serves every animation, and its isFinished is the guard that stops a new
		// open or close from starting mid-scroll.
		scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		popupView = (ViewGroup) findViewById(R.id.popuView);
		imageTouchView = findViewById(R.id.touchPoint);
		contentTouchView = findViewById(R.id.touchPoint1);
		if (imageTouchView != null) {
			imageTouchView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (scroller.isFinished()) {
						if (!menuOpen) {
							slideInMenu();
						} else {
							slideOutMenu();
						}
					}
				}
			});
		}
		if (contentTouchView != null) {
			contentTouchView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (scroller.isFinished()) {
						if (!menuOpen) {
							slideInMenu();
						} else {
							slideOutMenu();
						}
					}
				}
			});
		}

		// Widths are zero until layout, so the initial hide waits for the first global layout,
		// then unregisters itself so later layouts don't hide the popup again.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				popupView.scrollTo(popupView.getWidth(), 0);
			}
		});
	}

	public void slideInMenu() {
		if (scroller.isFinished()) {
			if (!menuOpen) {
				// Both tap targets stay hidden while the popup is open; closing brings one back.
				imageTouchView.setVisibility(View.GONE);
				contentTouchView.setVisibility(View.GONE);
				// For a 720 px wide layout the popup's scrollX goes from -720 to 0 over 300 ms,
				// moving its content in from the right.
				scroller.startScroll(-getWidth(), 0, getWidth(), 0, 300);
				invalidate();
			}
		}
	}

	public void slideOutMenu() {
		if (scroller.isFinished()) {
			if (menuOpen) {
				updateTouchView();
				// Reverse of opening: scrollX goes from 0 to -width, sliding the content out to
				// the right.
				scroller.startScroll(0, 0, -getWidth(), 0, 300);
				invalidate();
			}
		}
	}

	private void updateTouchView() {
		if (showingImageTouch) {
			showImageTouchView();
		} else {
			showContentTouchView();
		}
	}

	/**
	 * Same close as slideOutMenu but over 100 ms instead of 300 ms.
	 */
	public void quickSlideOut() {
		if (menuOpen) {
			if (scroller.isFinished()) {
				updateTouchView();
				scroller.startScroll(0, 0, -getWidth(), 0, 100);
				invalidate();
			}
		}
	}

	@Override
	public void computeScroll() {
		// 先判断scroller滚动是否完成
		if (scroller.computeScrollOffset()) {
			// 这里调用View的scrollTo()完成实际的滚动
			popupView.scrollTo(scroller.getCurrX(), scroller.getCurrY());

			// 必须调用该方法，否则不一定能看到滚动效果
			postInvalidate();
			// Scroller returns true from computeScrollOffset on the frame that reaches the end and
			// marks itself finished there, so this flip happens once per scroll.
			if (scroller.isFinished()) {
				menuOpen = !menuOpen;
			}
		}
	}

	public void showImageTouchView() {
		imageTouchView.setVisibility(View.VISIBLE);
		contentTouchView.setVisibility(View.GONE);
		showingImageTouch = true;
	}

	public void showContentTouchView() {
		imageTouchView.setVisibility(View.GONE);
		contentTouchView.setVisibility(View.VISIBLE);
		showingImageTouch = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down, move and up are consumed so the layout keeps getting the rest of the gesture.
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		// An open popup closes on any release. A closed one opens on a leftward swipe of more than
		// 80 px (down at 500, up at 400 gives -100). Travel under 20 px either way counts as a
		// tap, and anything else does nothing.
		case MotionEvent.ACTION_UP:
			deltaX = event.getX() - downX;
			if (menuOpen) {
				slideOutMenu();
			} else {
				if (deltaX < -80) {
					slideInMenu();
				} else if (Math.abs(deltaX) < 20) {
					performClick();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (menuOpen) {
				slideOutMenu();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}
}
