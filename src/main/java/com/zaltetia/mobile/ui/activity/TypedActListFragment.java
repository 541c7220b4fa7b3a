/*
 * Shows the act list for the category given by the fragment's "arg" argument, with a banner pager
 * above the list that advances every five seconds. Each page request sends that argument and the
 * split value from the previous response. Each response's bannerlist is used to rebuild the
 * banners and their indicator dots, or to hide the banner area when the list is empty.
 */
package com.zaltetia.mobile.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.topic.adapter.BannerPageAdapter;
import com.zaltetia.mobile.ui.topic.adapter.BoardBannerPageAdapter;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TypedActListFragment extends BaseActListFragment {

    BannerPageAdapter bannerAdapter;

    ViewPager bannerPager;

    int split;

    private ViewGroup bannerViews;

    LinearLayout indicatorContainer;

    private String actArg;

    @Override
    protected void afterViews() {
        // The initialized guard stops headers and listeners from being added again when the view
        // hooks run a second time. actArg is read before super.afterViews so that it is set before
        // any request that uses it.
        if(!initialized) {
            actArg = getArguments().getString("arg");
            super.afterViews();
            listView.setRefreshing();
        }
    }

    @Override
    protected void addExHeadViews() {
        View headView = LayoutInflater.from(attachedActivity).inflate(R.layout.other_school_banner_layout,null);
        bannerPager = (ViewPager)headView.findViewById(R.id.bannerPager);
        bannerViews = (ViewGroup)headView.findViewById(R.id.bannerViews);
        indicatorContainer = (LinearLayout)headView.findViewById(R.id.indicatorContainer);
        bannerAdapter = new BoardBannerPageAdapter();
        bannerPager.setAdapter(bannerAdapter);
        listView.getRefreshableView().addHeaderView(headView);
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        bannerPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bannerAdapter.getCount() > 0) {
                    // Wraps round: with 3 banners on item 2, (2 + 1) % 3 = 0 goes back to the
                    // first.
                    int nextPage = (bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount();
                    bannerPager.setCurrentItem(nextPage, true);
                }
                // Reschedules itself even when there are no banners, so it starts advancing as
                // soon as banners arrive.
                bannerPager.postDelayed(this, 5000);
            }
        }, 5000);
        // The banner header is added before the filter header from super, so it appears above it.
        super.addExHeadViews();
    }

    @Override
    protected void initViewListeners() {
        super.initViewListeners();
        // Replaces the refresh listener that the superclass has just set.
        listView.setOnRefreshListener(new TypedRefreshListener(this));
    }

    @Override
    protected BoardListRes getActList(String last,boolean isclearence) {
        // split starts at 0 and then holds the value from the last response.
        return activityService.getXiaoWaiActlist(actArg, last, split + "");
    }

    @Override
    protected void updateResponseData(BoardListRes res) {
        split = res.data.split;
        List<BannerItem> bannerItems = res.data.bannerlist;
        if (bannerItems != null && bannerItems.size() > 0) {
            bannerAdapter.updateBanerView(bannerItems);
            bannerViews.setVisibility(View.VISIBLE);
            // Dots are cleared and rebuilt, one per banner, so their number always matches the
            // current bannerlist.
            indicatorContainer.removeAllViews();
            for (int i = 0; i < bannerItems.size(); i++) {
                ImageView indicator = new ImageView(attachedActivity);
                indicator.setBackgroundResource(R.drawable.guide_dot);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) attachedActivity.getResources().getDimension(R.dimen.view_margin_padding);
                indicatorContainer.addView(indicator, params);
            }
        } else
            bannerViews.setVisibility(View.GONE);
    }

}
