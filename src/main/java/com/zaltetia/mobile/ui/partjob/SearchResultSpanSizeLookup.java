package com.zaltetia.mobile.ui.partjob;

import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of job search results: the loading row takes the whole width, a job one column.
 */
class SearchResultSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  private final PartJobSearchActivity activity;

  SearchResultSpanSizeLookup(PartJobSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getSpanSize(int position) {
    return activity.jobListAdapter.isFooter(position) ? activity.layoutManager.getSpanCount() : 1;
  }
}
