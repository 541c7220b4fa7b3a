/*
 * Runs keyword searches for part-time jobs and shows the results in a two-column grid, reusing the
 * search screen of DramaSearchActivity. afterViews creates the service and the adapter before the
 * parent's afterViews runs. searchListByKW guards on isSearching, fetches one page and hands the
 * response to afterSearchJobList. afterSearchJobList clears the flag, then fills the adapter,
 * shows the empty view or toasts the server error.
 */
package com.zaltetia.mobile.ui.partjob;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.mobile.biz.partjob.PartJobService;
import com.zaltetia.mobile.biz.partjob.res.PartJobListRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.netmovie.DramaSearchActivity;
import com.zaltetia.mobile.ui.partjob.adapter.PartJobListAdapter;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName="search_result_layout")
public class PartJobSearchActivity extends DramaSearchActivity
{
  protected PartJobListAdapter jobListAdapter;
  protected PartJobService partJobService;

  @UiThread
  protected void afterSearchJobList(PartJobListRes res, boolean loadMore)
  {
    // Cleared before any check so even a null response unblocks the next search; with null res
    // only the dialog is dismissed.
    this.isSearching = false;
    dismissProgressDialog();
    if (res != null)
    {
      if (res.errno == 0)
      {
        // A successful response whose list is null or has zero items shows emptyContainer and
        // hides the list instead.
        if ((res.data.list != null) && (res.data.list.size() != 0))
        {
          this.emptyContainer.setVisibility(View.GONE);
          this.searchResultList.setVisibility(View.VISIBLE);
          this.page = res.data.page;
          this.lastFlag = res.data.islast;
          // isLastPage is true when islast equals "y" ignoring case, so "Y" gives true and "n"
          // gives false; lastFlag keeps the raw string.
          this.jobListAdapter.isLastPage = "y".equalsIgnoreCase(res.data.islast);
          this.jobListAdapter.updateJobListData(res.data.list, loadMore);
          return;
        }
        this.emptyContainer.setVisibility(View.VISIBLE);
        this.searchResultList.setVisibility(View.GONE);
        return;
      }
      toast(res.errmsg, Toast.LENGTH_LONG);
    }
  }

  protected void initSearchList()
  {
    // Two columns; SearchResultSpanSizeLookup decides per position how many of them an item spans.
    this.layoutManager = new GridLayoutManager(this, 2);
    this.searchResultList.setAdapter(this.jobListAdapter);
    this.searchResultList.setBackgroundColor(Color.WHITE);
    this.searchResultList.setLayoutManager(this.layoutManager);
    this.searchResultList.addItemDecoration(new PartJobListFragment.CategoryItemDecoration(getApplicationContext(), this.jobListAdapter));
    this.searchResultList.setHasFixedSize(true);
    this.layoutManager.setSpanSizeLookup(new SearchResultSpanSizeLookup(this));
  }

  protected void searchListByKW(int page)
  {
    // The check and set happen under one lock so two concurrent calls cannot both pass; a call
    // made while a search is running returns without searching, until afterSearchJobList clears
    // the flag.
    synchronized (this)
    {
      if (this.isSearching)
        return;
      this.isSearching = true;
    }
    try
    {
      // loadMore is true for any page above zero, so page 0 replaces the list and page 2 appends
      // to it.
      afterSearchJobList(this.partJobService.getSearchJobList(this.keyword, "" + page), page > 0);
    }
    catch (ServiceException e)
    {
      // Reset the search state on the UI thread and log the error
      afterSearchJobList(null, page > 0);
      e.printStackTrace();
    }
  }

  protected void afterViews()
  {
    // Created before super.afterViews so both exist for whatever that step triggers.
    this.partJobService = new PartJobService(getApplicationContext());
    this.jobListAdapter = new PartJobListAdapter(this, true, PartJobListAdapter.ListType.TYPE_NORMAL);
    super.afterViews();
  }
}
