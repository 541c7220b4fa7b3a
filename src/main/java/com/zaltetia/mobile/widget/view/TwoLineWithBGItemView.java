/*
 * Item view that inflates a two-line layout into itself and fills its two text views from the
 * line1_text and line2_text attributes. The strings are read in the constructor but applied only
 * in onFinishInflate, after this view's XML inflation ends.
 */
package com.zaltetia.mobile.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 两行文字的条目，文字由line1_text、line2_text属性设置
 */
public class TwoLineWithBGItemView extends FrameLayout {

    protected TextView line1View;

    protected TextView line2View;

    private String line1Text;

    private String line2Text;

    public TwoLineWithBGItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public TwoLineWithBGItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TwoLineWithBGItemView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.two_line_with_bg_view, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoLineWithBGItemView);
        line1Text = a.getString(R.styleable.TwoLineWithBGItemView_line1_text);
        line2Text = a.getString(R.styleable.TwoLineWithBGItemView_line2_text);
        a.recycle();
    }

    /**
     * LayoutInflater calls this only when the view is inflated from XML, so a view made with new
     * never looks up line1View and line2View here. An absent attribute gives null, which TextView
     * shows as empty text.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        line1View = (TextView) findViewById(R.id.line1Text);
        line2View = (TextView) findViewById(R.id.line2Text);

        line1View.setText(line1Text);
        line2View.setText(line2Text);
    }

}
