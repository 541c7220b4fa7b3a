package com.zaltetia.mobile.ui.partjob;

import android.support.v7.widget.GridLayoutManager;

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
  protected PartJobListAdapter adapter2;
  protected PartJobService partJobService;

  /**
   * Clears isSearching before anything else, so a null or failed result still allows the next
   * search.
   */
  @UiThread
  protected void afterSearchJobList(PartJobListRes paramPartJobListRes, boolean paramBoolean)
  {
    this.isSearching = false;
    dismissProgressDialog();
    // A null result only resets the search state and the progress dialog.
    if (paramPartJobListRes != null)
    {
      if (paramPartJobListRes.errno == 0)
      {
        // A missing or empty list shows the empty view and leaves page and lastFlag unchanged.
        if ((paramPartJobListRes.data.list != null) && (paramPartJobListRes.data.list.size() != 0))
        {
          this.emptyContainer.setVisibility(8);
          this.searchResultList.setVisibility(0);
          this.page = paramPartJobListRes.data.page;
          this.lastFlag = paramPartJobListRes.data.islast;
          // islast equal to "y" in any letter case marks the last page.
          this.adapter2.isLastPage = "y".equalsIgnoreCase(paramPartJobListRes.data.islast);
          this.adapter2.updateJobListData(paramPartJobListRes.data.list, paramBoolean);
          return;
        }
        this.emptyContainer.setVisibility(0);
        this.searchResultList.setVisibility(8);
        return;
      }
      toast(paramPartJobListRes.errmsg, 1);
    }
  }

  protected void initSearchList()
  {
    // Two columns; SearchResultSpanSizeLookup sets each item's span.
    this.layoutManager = new GridLayoutManager(this, 2);
    this.searchResultList.setAdapter(this.adapter2);
    this.searchResultList.setBackgroundColor(-1);
    this.searchResultList.setLayoutManager(this.layoutManager);
    this.searchResultList.addItemDecoration(new PartJobListFragment.CategoryItemDecoration(getApplicationContext(), this.adapter2));
    this.searchResultList.setHasFixedSize(true);
    this.layoutManager.setSpanSizeLookup(new SearchResultSpanSizeLookup(this));
  }

  protected void searchListByKW(int paramInt)
  {
    // Calls made while a search is running are dropped; only afterSearchJobList clears the flag.
    synchronized (this)
    {
      if (this.isSearching)
        return;
      this.isSearching = true;
    }
    try
    {
      // Page 0 passes false to afterSearchJobList; any higher page passes true.
      afterSearchJobList(this.partJobService.getSearchJobList(this.keyword, "" + paramInt), paramInt > 0);
    }
    catch (ServiceException localServiceException)
    {
      // Reset the search state on the UI thread and log the error
      afterSearchJobList(null, paramInt > 0);
      localServiceException.printStackTrace();
    }
  }

  protected void afterViews()
  {
    // Created before super.afterViews so both exist for anything it triggers.
    this.partJobService = new PartJobService(getApplicationContext());
    this.adapter2 = new PartJobListAdapter(this, true, PartJobListAdapter.ListType.TYPE_NORMAL);
    super.afterViews();
  }
}
