/*
 * TextView that never takes focus or shows a pressed state and, by default, reports a touch as
 * handled only when it lands on a clickable span, so touches on plain text can reach parent views.
 * onTouchEvent clears clickConsumed and lets the superclass run; when the nested
 * LocalLinkMovementMethod is installed as movement method, it sets clickConsumed on hitting a
 * span. That movement method also highlights the touched span, fires its onClick on release unless
 * a long-press timer fired first, and sends releases off any link to performClick.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.zaltetia.mobile.emotion.widget.ZaltetiaTextView;

/**
 * 修复TextView 不占用焦点的问题
 * 
 */
public class TextViewFixTouchConsume extends ZaltetiaTextView {

	public TextViewFixTouchConsume(Context context) {
		super(context);
		init();
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 默认消费点击事件
	 */
	boolean consumeClick = true;
	
	/**
	 * Written by LocalLinkMovementMethod during super.onTouchEvent and read right after it in
	 * onTouchEvent.
	 */
	boolean clickConsumed;

	private void init() {

	}

	// always return false so that our focus doesn't change when touched
	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	public boolean isPressed() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// reset the click consumed, this will be updated when the
		// movementMethod is called as a result of super.onTouchEvent(event)
		clickConsumed = false;

		final boolean superConsumed = super.onTouchEvent(event);

		// By default a touch on plain text returns false even if the superclass handled it, so the
		// event is left to the parent.
		if (consumeClick)
			return clickConsumed;
		else
			return superConsumed;
	}

	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		/**
		 * One instance is shared by every caller of getInstance, so longPressed, longPressCheck
		 * and highlightSpan are shared by all widgets using it.
		 */
		static LocalLinkMovementMethod instance;
		CheckForLongPress longPressCheck;
		BackgroundColorSpan highlightSpan;
		boolean longPressed = false;

		public LocalLinkMovementMethod() {
			super();
			this.highlightSpan = new BackgroundColorSpan(Color.parseColor("#cccccc"));
		}

		/**
		 * 获取实例
		 * @return
		 */
		public static LocalLinkMovementMethod getInstance() {
			if (instance == null) {
				instance = new LocalLinkMovementMethod();
			}

			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				longPressed = false;
				postLongClickCheck(widget, buffer);
			}

			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				// Maps the touch into layout coordinates: for example x=50 with total left padding
				// 10 and scrollX 0 gives 40, which then selects the line and character offset.
				int x = (int) event.getX();
				int y = (int) event.getY();

				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = buffer.getSpans(off, off,
						ClickableSpan.class);

				// Only the first span found at the offset is used for selection, highlight and
				// onClick.
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						if (!longPressed) {
							link[0].onClick(widget);
						}
						Selection.removeSelection(buffer);
						buffer.removeSpan(highlightSpan);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer,
								buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]));
						buffer.setSpan(highlightSpan, buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// Tells the owning widget that this touch hit a link, which is the value its
					// onTouchEvent returns by default.
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).clickConsumed = true;
					}

					return true;
				} else {
					// A release that misses every link calls onClickNonUri and then the view's
					// normal click handling.
					Selection.removeSelection(buffer);
					if (action == MotionEvent.ACTION_UP) {
						onClickNonUri(widget);
						widget.performClick();
					}
				}
			}

			// MOVE and CANCEL events, and DOWN or UP that miss every link, fall through to the
			// standard touch scrolling.
			return Touch.onTouchEvent(widget, buffer, event);
		}

		/**
		 * 不是锚点点击
		 * @param widget
		 */
		protected void onClickNonUri(TextView widget) {
		}

		/**
		 * 长按检测
		 * @param widget
		 * @param buffer
		 */
		void postLongClickCheck(TextView widget, Spannable buffer) {
			// Cancelling the earlier timer first keeps a check posted for a previous touch from
			// marking this touch as long-pressed.
			this.removeLongClickCheck(widget);
			longPressCheck = new CheckForLongPress(buffer);
			widget.postDelayed(longPressCheck,
					ViewConfiguration.getLongPressTimeout());
		}

		/**
		 * 移除长按检测
		 * @param widget
		 */
		void removeLongClickCheck(TextView widget) {
			if (longPressCheck != null) {
				widget.removeCallbacks(longPressCheck);
				longPressCheck = null;
			}
		}

		class CheckForLongPress implements Runnable {
			Spannable spannable;

			public CheckForLongPress(Spannable spannable) {
				this.spannable = spannable;
			}

			@Override
			public void run() {
				// Runs once the long-press timeout passes uncancelled; the flag then stops the
				// link's onClick on release, and the highlight is removed right away.
				longPressed = true;
				if (spannable != null) {
					spannable.removeSpan(highlightSpan);
				}
			}
		}
	}
}
