/*
 * Horizontal tab with the image on the left and the text on the right, both wrap-content.
 * Selection lives in the text view, and setSelected and isSelected both go straight to it.
 */
package com.zaltetia.mobile.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.LinearLayout;

import com.zaltetia.mobile.widget.bwview.BWImageView;
import com.zaltetia.mobile.widget.bwview.BWTextView;

/**
 * 左边是图片，右边是文字
 * 选中状态由文字控件保存
 */
public class LeftImageTab extends LinearLayout {

    public BWImageView imageView;
    public BWTextView textView;

    public LeftImageTab(Context context) {
        super(context);
        initView(null);
    }

    public LeftImageTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public LeftImageTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs){

        setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Both children get the same attrs, so any attribute set on the tab is read by the image
        // and by the text view. The image starts out unselected.
        imageView = new BWImageView(getContext(),attrs);
        imageView.autoSwitchBW();
        imageView.setSelected(false);

        addView(imageView, params);

        textView = new BWTextView(getContext(), attrs);
        textView.autoSwitchView();
        addView(textView, params);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the text view's state is changed here, and the image view keeps whatever state it
        // had.
        textView.setSelected(selected);
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isSelected() {
        return textView.isSelected();
    }
}
