/*
 * An EditText whose measured height always equals the width it is offered, which makes the field
 * square.
 */
package com.zaltetia.mobile.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SquareEditText extends EditText {

    public SquareEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareEditText(Context context) {
        super(context);
    }

    /**
     * 通过size动态设置高度
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width size whatever its mode and never calls super.onMeasure, so the height
        // spec has no effect. For example, a 200 px width gives 200 x 200.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

}
