package com.zaltetia.mobile.ui.partjob.view;

import com.zaltetia.mobile.biz.life.res.CategoryItem;
import com.zaltetia.mobile.ui.partjob.adapter.PartJobCategoryAdapter;

/**
 * Category picked in the spinner's grid: the spinner shows its name and closes the open grid
 * (a click on the spinner toggles it), then the screen's listener gets the category.
 */
class GridSpinnerItemClickListener implements PartJobCategoryAdapter.OnItemClickListener {

    private final NiceGridSpinner spinner;
    private final PartJobCategoryAdapter.OnItemClickListener listener;

    GridSpinnerItemClickListener(NiceGridSpinner spinner, PartJobCategoryAdapter.OnItemClickListener listener) {
        this.spinner = spinner;
        this.listener = listener;
    }

    @Override
    public void onItemClick(CategoryItem item) {
        spinner.setText(item.name);
        spinner.performClick();
        if (listener != null) {
            listener.onItemClick(item);
        }
    }
}
