/*
 * An ImageView that is three quarters as tall as it is wide. In setFrame it crops its drawable to
 * fill the frame by scaling and shifting the image matrix.
 */
package com.zaltetia.mobile.widget.image;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HalfSquareImageView extends ImageView {

    public HalfSquareImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The MATRIX scale type is needed for the matrix set in setFrame to be used when drawing.
        setScaleType(ScaleType.MATRIX);
    }

    public HalfSquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setScaleType(ScaleType.MATRIX);
    }

    public HalfSquareImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if(getDrawable() == null){
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();
        // The larger of the two ratios is kept so the image covers the whole frame. For example, a
        // 400x300 frame and a 200x200 drawable give ratios of 2 and 1.5, so the scale is 2.
        float scale = (float) (r - l) / (float) getDrawable().getIntrinsicWidth();
        float yScale = (float) (b - t) / (float) getDrawable().getIntrinsicHeight();
        if(!(scale > yScale)){
            scale = yScale;
        }

        matrix.setScale(scale, scale, 0, 0);

        // When the height ratio wins, the scaled image is at least as wide as the frame, and
        // moving it left by half the overflow centres it.
        if(scale == yScale){
            float translateDx = getDrawable().getIntrinsicWidth() * scale - (r - l);
            matrix.postTranslate(-translateDx / 2, 0);
        }

        // The image then moves up by a tenth of the drawable's intrinsic height. This unscaled
        // value is applied after scaling, so a 200 px drawable moves up 20 px.
        int translateDy = getDrawable().getIntrinsicHeight() * 1 / 10;
        matrix.postTranslate(0, -translateDy);

        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }

    /**
     * 通过size动态设置高度
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 400 px width gives a 300 px height.
        setMeasuredDimension(width, width * 3 / 4);
    }
}
