/*
 * A RecyclerView that always measures with an unbounded AT_MOST height, so it grows to fit all
 * items whatever height its parent offers. The width spec is passed through unchanged.
 */
package com.zaltetia.mobile.widget.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NoScrollRecycleView extends RecyclerView {

    public NoScrollRecycleView(Context context){
        super(context);
    }

    public NoScrollRecycleView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
