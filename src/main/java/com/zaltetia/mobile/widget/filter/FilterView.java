/*
 * A filter option button that inflates a text label and a check image and reads its text and shape
 * type from XML attributes. filterType 0 gives the circle background and any other value gives the
 * rectangle one. The check image is shown only while the view is selected.
 */
package com.zaltetia.mobile.widget.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 条件筛选按钮
 * 自定义filterType包括：<br>
 * 0(圆形)<br>
 * 1 (矩形)
 */
public class FilterView extends RelativeLayout {

    private TextView                    textView;
    private ImageView                   checkedImageView;

    private int                         filterType;

    /**
     * The shape used when the filterType attribute is absent, which is the circle background.
     */
    private final int                   defaultValue        = 0;
    private String                      text;

    public FilterView(Context context) {
        super(context);
        initViews(context, null);
    }

    public FilterView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context, attrs);
    }

    public FilterView(Context context, AttributeSet attrs, int demStyle){
        super(context, attrs, demStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.filter_item_layout, this);

        textView = (TextView) findViewById(R.id.filterText);
        checkedImageView = (ImageView) findViewById(R.id.checkedImage);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterView);
        filterType = typedArray.getInt(R.styleable.FilterView_filterType, defaultValue);
        text = typedArray.getString(R.styleable.FilterView_android_text);
        // The TypedArray must be recycled once its values are read, so text is copied out before
        // this call.
        typedArray.recycle();

        textView.setText(text);

        setBackgroundResource(filterType == 0 ? R.drawable.filter_circle_bg : R.drawable.filter_rectangle_bg);
    }

    @Override
    public void setSelected(boolean selected) {
        // The check image is hidden with GONE rather than INVISIBLE, so it takes no layout space
        // when unselected. The selected state is then passed on to super so drawable states follow
        // it.
        checkedImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
        super.setSelected(selected);
    }
}
