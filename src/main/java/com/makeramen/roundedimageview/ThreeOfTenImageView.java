/*
 * Drawee view whose height always follows its width: the width from the parent's spec is kept, and
 * the height becomes 11/32 of it, with both passed on as exact sizes.
 */
package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class ThreeOfTenImageView extends SimpleDraweeView {

    public ThreeOfTenImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThreeOfTenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeOfTenImageView(Context context) {
        super(context);
    }


    @Override
        protected void onMeasure(int wSpec, int hSpec) {
        int imageWidth = View.MeasureSpec.getSize(wSpec);
        // Integer math truncates, so a 320 px width gives 3520/32 = 110 px and a 100 px width
        // gives 34 px.
        int imageHeight = imageWidth*11/32;
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(imageWidth,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(imageHeight,
                View.MeasureSpec.EXACTLY));
    }
}
