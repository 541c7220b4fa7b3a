/*
 * Shows the drama browsing screen: a banner carousel above a tab-switched pager of drama lists,
 * with title-bar buttons to leave the screen or open search. afterViews sizes the banner pager to
 * one banner item's measured height at screen width and installs the adapters. There are five
 * tabs, each a list fragment that receives a dramaType argument. updateBannerViews fills the
 * banners and rebuilds the dot indicators. When there are at least two banners it starts
 * autoScrollTask, which reposts itself every 5000 ms.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.topic.adapter.BoardBannerPageAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.viewgroup.ScrollSwitchViewVisibleLinearLayout;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "net_movie_layout")
public class NetMovieActivity extends BaseFragmentActivity implements View.OnClickListener {

    @ViewById(resName = "viewContainer")
    protected ScrollSwitchViewVisibleLinearLayout scrollContainer;

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "indicator")
    protected TabPageIndicator tabIndicator;

    @ViewById(resName = "bannerPager")
    protected ViewPager bannerPager;

    @ViewById(resName = "bannerViews")
    protected ViewGroup bannerContainer;

    @ViewById(resName = "movieListPager")
    protected ViewPager moviePager;

    /**
     * Created in afterViews. autoScrollTask reads its page count to wrap around.
     */
    BoardBannerPageAdapter bannerAdapter;

    @ViewById(resName = "indicatorContainer")
    protected LinearLayout indicatorContainer;

    @AfterViews
    protected void afterViews() {
        titleBar.getRightNaviView().setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);

        // The pager gets its adapter before the indicator is attached, because the indicator
        // builds its tabs from the adapter's page titles.
        DramaTypePagerAdapter pagerAdapter = new DramaTypePagerAdapter(getSupportFragmentManager());
        moviePager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(moviePager);

        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // Inflates one banner item without a parent and measures it at exactly the screen width
        // with an unspecified height (spec 0). The pager then takes that height so each banner
        // fits it.
        View view = LayoutInflater.from(this).inflate(R.layout.group_banner_item_layout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), 0);
        layoutParams.height = view.getMeasuredHeight();
        bannerAdapter = new BoardBannerPageAdapter();
        bannerPager.setAdapter(bannerAdapter);
        // The scroll container is given the banner pager's parent group as the view whose
        // visibility it switches.
        scrollContainer.setSwitchVisibleView((ViewGroup) bannerPager.getParent());
        bannerPager.setOnPageChangeListener(new PageChangeListener(this));
    }


    /**
     * A null or empty list hides the whole banner area. Otherwise the adapter gets the list, old
     * dots are removed and any pending auto-scroll is cancelled before scheduling again. Example:
     * one banner gives no dots and no auto-scroll, while three banners give three dots and a
     * scroll after 5000 ms.
     */
    public void updateBannerViews(List<BannerItem> banners) {

        if (banners != null && banners.size() > 0) {
            bannerAdapter.updateBanerView(banners);
            indicatorContainer.removeAllViews();
            bannerPager.removeCallbacks(autoScrollTask);
            if (banners.size() >= 2) {
                for (int i = 0; i < banners.size(); i++) {
                    ImageView iv = new ImageView(this);
                    iv.setBackgroundResource(R.drawable.guide_dot);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A left margin on each dot spaces them in the row.
                    param.leftMargin = (int) getResources().getDimension(R.dimen.view_margin_padding);
                    indicatorContainer.addView(iv, param);
                }

                // getHandler is null while the pager is not attached to a window, and in that case
                // this call does not start auto-scroll.
                if (bannerPager.getHandler() != null) {
                    bannerPager.getHandler().removeCallbacks(autoScrollTask);
                    bannerPager.postDelayed(autoScrollTask, 5000);
                }
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

    }

    // Advances the banner to the next page every 5 seconds, wrapping around.
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // Example: with 3 pages and the current item 2, (2+1)%3 = 0 moves back to the first
            // page with animation.
            int position = (bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount();
            bannerPager.setCurrentItem(position, true);
            // Reposts itself, so scrolling continues until updateBannerViews removes it.
            bannerPager.postDelayed(this, 5000);
        }

    };

    /**
     * The left title-bar button closes the screen. The right one opens search through the subclass
     * that binds its views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                finish();
                break;
            case R.id.right_navi_img:
                startActivity(new Intent(this, DramaSearchActivity_.class));
                break;
        }
    }

    /**
     * Five fixed tabs. Each item's value goes to its fragment as dramaType, and its label is the
     * tab title.
     */
    private static final class DramaTypePagerAdapter extends FragmentPagerAdapter {

        private List<DramaTypeItem> items = new ArrayList<>();

        /**
         * Keeps one fragment per position, so repeated getItem calls return the same instance for
         * the life of the adapter.
         */
        private Map<Integer, Fragment> fragmentCache = new HashMap<>();

        public DramaTypePagerAdapter(FragmentManager fm) {
            super(fm);
            items.add(new DramaTypeItem("0", "全部"));
            items.add(new DramaTypeItem("4", "大陆/港台"));
            items.add(new DramaTypeItem("5", "英美剧"));
            items.add(new DramaTypeItem("6", "日韩剧"));
            items.add(new DramaTypeItem("7", "综艺"));
        }

        @Override
        public Fragment getItem(int position) {

            // Example: the first request for position 2 creates a fragment with dramaType "5" and
            // caches it. Later requests reuse it.
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = new NetMovieListFragment_();
                Bundle bundle = new Bundle();
                bundle.putString("dramaType", items.get(position).value);
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).label;
        }
    }

    private static final class DramaTypeItem {
        public String label;
        public String value;

        /**
         * The arguments come in the order value then label, the reverse of the field order.
         */
        public DramaTypeItem(String value, String label) {
            this.value = value;
            this.label = label;
        }
    }
}
