/*
 * Topic list fragment for nearby posts that reuses HotTopicListFragment's list handling with list
 * type 4 and the nearby_topic_list layout. A refresh goes back to the first page. When no cached
 * location fix exists, it starts the location service and fetches once the first fix arrives.
 * getTopicList sends the cached coordinates and page index to the topic service, and onLoadSuccess
 * fills a header with up to two recommended users from the response. Nearby mode is switched on
 * again on the adapter after each base step that sets it up.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.ui.nearby.NearUserListActivity_;
import com.zaltetia.mobile.ui.user.widget.NearUserViewGroup;

import org.androidannotations.annotations.EFragment;

@EFragment
public class NearByTopicListFragment extends HotTopicListFragment {

    private NearUserViewGroup nearUserView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once; when the view is recreated, the same root and list are
        // returned.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.nearby_topic_list, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.nearByTopicList);
        }
        return rootView;
    }

    @Override
    void afterViews() {
        // Set before super.afterViews, so the nearby type is already in place when the base setup
        // runs.
        defaultType = 4;
        listType = defaultType;
        super.afterViews();
        // Nearby mode is reapplied after the base setup here, and likewise after onSwitchBw and
        // setListAdapter.
        topicAdapter.isNearbyTopic(true);
    }

    @Override
    protected void onSwitchBw() {
        super.onSwitchBw();
        topicAdapter.isNearbyTopic(true);
    }

    @Override
    public void setListAdapter() {
        super.setListAdapter();
        topicAdapter.isNearbyTopic(true);
    }

    @Override
    protected void addTopHeadView() {
        // Any earlier header is removed first, so repeated calls leave one NearUserViewGroup at
        // the top of the list.
        listView.setAdapter(null);
        if (nearUserView != null) {
            listView.getRefreshableView().removeHeaderView(nearUserView);
        }
        nearUserView = new NearUserViewGroup(attachedActivity);
        nearUserView.titleText.setText(R.string.nearby_user_tip);
        nearUserView.icon.setVisibility(View.VISIBLE);
        listView.getRefreshableView().addHeaderView(nearUserView);
        nearUserView.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(attachedActivity, NearUserListActivity_.class);
                // Tells NearUserListActivity_ which screen opened it through the FromActivity
                // extra.
                intent.putExtra("FromActivity", "发现附近的人");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Each refresh starts again at page 1, and getTopicList sends this pageIndex.
        pageIndex = 1;
        final LocationService locationService = LocationService.getInstance(attachedActivity);
        // A cached fix of any type other than TypeNone counts as usable and fetches at once.
        // Otherwise the listener fetches on the first fix, then unregisters itself and stops the
        // service, so one fix leads to one fetch.
        if (locationService.getCachedLocation().getLocType() != BDLocation.TypeNone) {
            getTopicListInBg("", "", "", false);
        } else {
            locationService.registerListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    getTopicListInBg("", "", "", false);
                    locationService.unregisterListener(this);
                    locationService.stop();
                }
            });
            locationService.start();
        }
    }

    @Override
    protected void initEmptyView(TextView textView, ImageView emptyImageView, Button btn) {
        textView.setText("我在这里，你在哪儿呢？赶紧发条黑白，让身边的小伙伴看到你！");
        emptyImageView.setBackgroundResource(R.drawable.icon_empty_nearby);
    }

    @Override
    protected void onLoadSuccess(TopicListRes res, boolean isLoadMore) {
        // A null data field leaves the header unchanged. One recommended user fills the first slot
        // and hides the second. Two or more fill both slots, so three users show the first two and
        // drop the third. A null or empty list hides the whole container.
        if (res.data != null) {
            if (res.data.tuijian != null && res.data.tuijian.size() != 0) {
                if (res.data.tuijian.size() == 1) {
                    nearUserView.container.setVisibility(View.VISIBLE);
                    nearUserView.user1.populateUserInfo(res.data.tuijian.get(0));
                    nearUserView.user2.setVisibility(View.GONE);
                } else if (res.data.tuijian.size() >= 2) {
                    nearUserView.container.setVisibility(View.VISIBLE);
                    nearUserView.user1.setVisibility(View.VISIBLE);
                    nearUserView.user2.setVisibility(View.VISIBLE);
                    nearUserView.user1.populateUserInfo(res.data.tuijian.get(0));
                    nearUserView.user2.populateUserInfo(res.data.tuijian.get(1));
                }
            } else {
                nearUserView.container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void addOtherParam(Intent intent) {
        // Adds the nearby_topic flag to intents the base fragment passes in here.
        intent.putExtra("nearby_topic", true);
    }

    @Override
    protected TopicListRes getTopicList(String cate, String topicId, String tag, boolean isLoadMore) {
        // Uses the service's cached fix rather than asking for a new one, so the coordinates are
        // the last ones known when the fetch runs.
        BDLocation location = LocationService.getInstance(attachedActivity).getCachedLocation();
        // Only the cached coordinates (longitude first, as the service takes them) and pageIndex
        // are sent; cate, topicId, tag and isLoadMore are ignored.
        return topicService.getNearByTopicList("" + location.getLongitude(), "" + location.getLatitude(), pageIndex + "");
    }

    @Override
    protected String getCacheKey() {
        // One fixed key regardless of user or location, unlike NewTopicListFragment's key, which
        // is built from scope and user.
        return "nearby_topiclist";
    }
}
