/*
 * TitleBar subclass that reads left and right navigation icon resource ids from XML and applies
 * them again each time switchbw runs, after the superclass's own work.
 */
package com.zaltetia.mobile.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bar.TitleBar;

/**
 * 由TitleBar承接过来的，带有左右按钮背影图资源
 */
public class NaviTitleBar extends TitleBar {

    /**
     * Resource id from the rnav_bg attribute; 0 means the attribute is absent, and it is also the
     * value the context-only constructor leaves.
     */
    private int rightNaviIcon;

    private int leftNaviIcon;

    public NaviTitleBar(Context context) {
        super(context);
    }

    public NaviTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.titleBar);
        rightNaviIcon = array.getResourceId(R.styleable.titleBar_rnav_bg, 0);
        leftNaviIcon = array.getResourceId(R.styleable.titleBar_lnav_bg, 0);
        array.recycle();
    }

    @Override
    protected void switchbw() {
        super.switchbw();
        // Only non-zero ids are applied, so a side with no id keeps whatever super.switchbw left
        // there.
        if (leftNaviIcon != 0) {
            setLeftNaviIcon(leftNaviIcon);
        }
        if (rightNaviIcon != 0) {
            setRightNaviIcon(rightNaviIcon);
        }
    }

}
