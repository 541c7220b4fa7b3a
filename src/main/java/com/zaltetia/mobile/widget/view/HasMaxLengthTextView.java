/*
 * TextView that cuts its text to a length read from the max_length attribute and appends "...".
 * The limit is applied in setText, so text set from code and from XML is cut alike, and init
 * re-applies the current text once the limit is known.
 */
package com.zaltetia.mobile.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * custom text view, set text with maxlength
 */
public class HasMaxLengthTextView extends TextView {

    /**
     * Character limit; 0 or less turns cutting off. It is still 0 while the TextView constructor
     * sets the XML text, so that text is not cut at that point.
     */
    private int maxLength;

    public HasMaxLengthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public HasMaxLengthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HasMaxLengthTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
        maxLength = a.getInteger(R.styleable.TextView_max_length, -1);
        a.recycle();
        // Sets the XML text again now that maxLength is loaded, so it passes through the cutting
        // in setText.
        if (maxLength > 0 && getText().length() > maxLength) setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text) && maxLength > 0 && text.length() > maxLength) {
            // With maxLength 5, "abcdefgh" becomes "abcde...", which is eight characters; null or
            // empty text passes through unchanged.
            text = text.subSequence(0, maxLength) + "...";
        }

        super.setText(text, type);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * set view background resource, because the padding of xml define will be lost
     * 
     * @param resid background resource id
     */
    public void setBgResource(int resid) {

        // Padding is read before setBackgroundResource because a new background can replace the
        // view's padding with the drawable's own. It is written back only if at least one side is
        // non-zero.
        int left = this.getPaddingLeft();
        int right = this.getPaddingRight();
        int top = this.getPaddingTop();
        int bottom = this.getPaddingBottom();

        this.setBackgroundResource(resid);

        if (bottom != 0 || top != 0 || right != 0 || left != 0) {
            this.setPadding(left, top, right, bottom);
        }

    }

}
