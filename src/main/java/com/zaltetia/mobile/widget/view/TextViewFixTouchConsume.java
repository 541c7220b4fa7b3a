/*
 * Text view that handles taps on ClickableSpans itself and reports a touch as consumed only when
 * it lands on a link, so touches elsewhere can reach the parent. The nested
 * LocalLinkMovementMethod, once installed as this view's movement method, finds the span under the
 * finger, highlights it on press and clicks it on release. It also sets touchConsumed, which
 * onTouchEvent clears before each event and then returns.
 */
package com.zaltetia.mobile.widget.view;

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
 * 处理链接点击的textview，点中链接时消费触摸事件
 */
public class TextViewFixTouchConsume extends ZaltetiaTextView {
    /**
     * Set to true by LocalLinkMovementMethod during super.onTouchEvent when the touch hits a link.
     */
    boolean touchConsumed;
    /**
     * When true, onTouchEvent returns touchConsumed instead of TextView's own result.
     */
    boolean clickConsumesTouch = true;

    public TextViewFixTouchConsume(Context context) {
        super(context);
        init2();

    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init2();
    }

    /*
     * Ignore touch event except parent, to stop clicking effect
     */

    @Override
    public boolean isPressed() {
        return false;
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One lazily made instance is shared by every caller, and with it the pending long-press
         * check, its flag and the single grey highlight span.
         */
        static LocalLinkMovementMethod instance;
        CheckForLongPress longPressCheck;
        boolean longPressTriggered = false;
        BackgroundColorSpan highlightSpan = new BackgroundColorSpan(Color.parseColor("#cccccc"));

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null)
                instance = new LocalLinkMovementMethod();

            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                longPressTriggered = false;
                postLongClickCheck(widget, buffer);
            }

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                // The touch point is moved into layout coordinates by removing padding and adding
                // scroll: x 50 with left padding 10 and no scroll gives 40.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Passing off as both start and end returns the spans covering that character;
                // only the first one is used.
                ClickableSpan[] link = buffer
                        .getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                        Selection.removeSelection(buffer);
                        buffer.removeSpan(highlightSpan);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // On press, the link's range is selected and highlighted grey until
                        // release or until the long-press timeout.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        buffer.setSpan(highlightSpan,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (widget instanceof TextViewFixTouchConsume)
                        ((TextViewFixTouchConsume) widget).touchConsumed = true;

                    return true;
                } else {
                    Selection.removeSelection(buffer);
                    if (action == MotionEvent.ACTION_UP) {
                        // A release off any link calls the onClickNonUri hook and then
                        // performClick, so the view's own click listener fires.
                        onClickNonUri(widget);
                        widget.performClick();
                    }
                }
            }

            // Every event that is not on a link ends here, including MOVE, so Touch can handle
            // scrolling.
            return Touch.onTouchEvent(widget, buffer, event);
        }

        protected void onClickNonUri(TextView view) {

        }

        void postLongClickCheck(TextView view, Spannable buffer) {

            // Cancels any earlier pending check, so only one is queued per instance.
            removeLongClickCheck(view);

            longPressCheck = new CheckForLongPress(buffer);

            int longPressTimeout = ViewConfiguration.getLongPressTimeout();
            view.postDelayed(longPressCheck, longPressTimeout);
        }

        void removeLongClickCheck(TextView view) {
            if (longPressCheck != null) {
                view.removeCallbacks(longPressCheck);
                longPressCheck = null;
            }
        }

        class CheckForLongPress implements Runnable {
            Spannable text;

            public CheckForLongPress(Spannable buffer) {
                text = buffer;
            }

            @Override
            public void run() {
                // After the long-press timeout the grey highlight is dropped, but the selection
                // stays.
                longPressTriggered = true;
                if (text != null)
                    text.removeSpan(highlightSpan);
            }
        }


    }


    private void init2() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before super.onTouchEvent, which calls the movement method that may set it.
        touchConsumed = false;
        boolean res = super.onTouchEvent(event);

        return clickConsumesTouch ? touchConsumed : res;
    }
}
