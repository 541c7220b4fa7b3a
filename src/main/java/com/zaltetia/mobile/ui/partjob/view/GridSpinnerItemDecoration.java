package com.zaltetia.mobile.ui.partjob.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetia.campus.R;

/**
 * Small gap around each category of the spinner's grid.
 */
class GridSpinnerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    GridSpinnerItemDecoration(NiceGridSpinner spinner) {
        spacing = spinner.getResources().getDimensionPixelSize(R.dimen.view_small_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
