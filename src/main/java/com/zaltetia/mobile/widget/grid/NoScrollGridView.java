/*
 * A GridView that lays out every row at full height instead of scrolling inside itself. Under an
 * AT_MOST width, and once setNumColumns has set a column count, it fixes its width to the column
 * count times the item width plus a horizontal margin.
 */
package com.zaltetia.mobile.widget.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zaltetia.campus.R;

public class NoScrollGridView extends GridView {

    /**
     * Set only through setNumColumns. It stays 0 when the columns come from XML, and then the
     * width spec passes through untouched.
     */
    private int                 columnCount;
    private int                 itemWidth;

    public NoScrollGridView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public NoScrollGridView(Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int demStyle){
        super(context, attrs, demStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoScrollView);

        // Falls back to the grid_item_width dimension when item_width is not given.
        itemWidth = (int) typedArray.getDimension(R.styleable.NoScrollView_item_width,
                getResources().getDimension(R.dimen.grid_item_width));

        typedArray.recycle();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columnCount = numColumns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because the top two bits of a measure spec hold the mode.
        // AT_MOST with this huge bound lets the grid measure all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && columnCount > 0) {
            int padding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
            // For example, a 100 px item width, 3 columns and a 16 px margin give an exact width
            // of 316 px.
            width = MeasureSpec.makeMeasureSpec(itemWidth * columnCount + padding, MeasureSpec.EXACTLY);
        } else {
            width = widthMeasureSpec;
        }

        super.onMeasure(width, expandSpec);
    }
}
