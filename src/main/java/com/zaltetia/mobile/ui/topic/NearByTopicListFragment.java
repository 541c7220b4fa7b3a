/*
 * Lists nearby topics with its own layout and cache key, and a nearby-user header in place of the
 * hot-user header. It sets both type fields to 4 before the base setup, so the adapter gets type 4
 * and banners still show. A refresh loads at once when a cached location exists; otherwise it
 * registers NearLocationListener and starts the location service. Pages are fetched with the
 * cached latitude and longitude, and recommended users fill the header.
 */
package com.zaltetia.mobile.ui.topic;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.ui.user.widget.NearUserViewGroup;

import org.androidannotations.annotations.EFragment;

@EFragment
public class NearByTopicListFragment extends HotTopicListFragment {
	
	//near by people
	private NearUserViewGroup nearUserView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(contentView == null) {
			contentView = (ViewGroup) inflater.inflate(R.layout.nearby_topic_list, null);
			listView = (PullToRefreshListView) contentView.findViewById(R.id.nearByTopicList);
		}
		return contentView;
	}

	@Override
	void afterViews() {
		// Set before super.afterViews so the adapter and the banner check see type 4.
		nearbyType = 4;
		topicType = nearbyType;
		super.afterViews();
		// Called after super, since the adapter is created there.
		topicListAdapter.isNearbyTopic(true);
	}
	
	@Override
	protected void onSwitchBw()
	{
		super.onSwitchBw();
		topicListAdapter.isNearbyTopic(true);
	}
	
	@Override
	public void setListAdapter() {
		super.setListAdapter();
		// Each new adapter needs the nearby flag set again.
		topicListAdapter.isNearbyTopic(true);
	}
	
	@Override
	protected void addTopHeadView()
	{
		// The adapter is cleared before the header is added, as in the base class.
		listView.setAdapter(null);
		if(nearUserView != null) {
			listView.getRefreshableView().removeHeaderView(nearUserView);
		}
		nearUserView = new NearUserViewGroup(y);
		nearUserView.tipText.setText(R.string.nearby_user_tip);
		nearUserView.tipLayout.setVisibility(View.VISIBLE);
		listView.getRefreshableView().addHeaderView(nearUserView);
		// Only headerClickView is clickable, not the whole header.
		nearUserView.headerClickView.setOnClickListener(new NearUserClickListener(this));
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		//for the first time open, should get current location
		LocationService locService = LocationService.getInstance(y);
		// TypeNone means no location is cached yet, so the load waits for the registered listener.
		if(locService.getCachedLocation().getLocType() == BDLocation.TypeNone)
		{
			locService.registerListener(new NearLocationListener(this,locService));
			locService.start();
		}else 
		{
			getTopicListInBg("", "", "", false);
		}
	}
	
	@Override
	protected void initEmptyView(TextView contentTextView, ImageView imgView, Button jumpButton) {
		contentTextView.setText("我在这里，你在哪儿呢？赶紧发条黑白，让身边的小伙伴看到你！");
		imgView.setBackgroundResource(R.drawable.icon_empty_nearby);
	}
	
	@Override
	protected void onLoadSuccess(TopicListRes res, boolean isLoadMore)
	{
		// One recommendation shows the first user and two or more show the first two; a null or
		// empty list hides the container.
		if(res.data != null)
		{
			if(res.data.tuijian != null && res.data.tuijian.size() != 0)
			{
				if(res.data.tuijian.size() == 1)
				{
					nearUserView.container.setVisibility(View.VISIBLE);
					nearUserView.firstUserView.populateUserInfo(res.data.tuijian.get(0));
					nearUserView.secondUserView.setVisibility(View.GONE);
				} else if(res.data.tuijian.size() >=2 )
				{
					nearUserView.container.setVisibility(View.VISIBLE);
					nearUserView.firstUserView.setVisibility(View.VISIBLE);
					nearUserView.secondUserView.setVisibility(View.VISIBLE);
					nearUserView.firstUserView.populateUserInfo(res.data.tuijian.get(0));
					nearUserView.secondUserView.populateUserInfo(res.data.tuijian.get(1));
				}
			}else
			{
				nearUserView.container.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void addOtherParam(Intent intent)
	{
		// Marks Intents from this list with the "nearby_topic" extra.
		intent.putExtra("nearby_topic", true);
	}
	
	@Override
	protected TopicListRes getTopicList(String type, String userid, String token, boolean isLoadMore)
	{
		//uses the cached location
        LocationService locService = LocationService.getInstance(y);
        BDLocation location = locService.getCachedLocation();
		
		// Coordinates are sent as decimal strings, e.g. 31.2 becomes "31.2", with the current
		// page.
		return topicService.getNearByTopicList(""+location.getLatitude(), ""+location.getLongitude(),
				pageIndex+"");
	}
	
	@Override
	protected String getCacheKey()
	{
		// A separate key keeps nearby and hot lists from overwriting each other's cache.
		return "nearby_topiclist";
	}
}
