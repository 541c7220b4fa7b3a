/*
 * Shows a pull-to-refresh list of nearby stores under a header holding a rotating banner, a
 * scrolling news ticker and four category tabs. A pull runs getLifeBusinessIndex in the background
 * with the cached location. Its result goes to afterLifeBusinessIndex on the UI thread, which
 * fills banner, ticker and list. Reaching the last row calls getSearchCount, which appends the
 * next page through afterSearchCounts. Both callbacks store the server's page and isLast values,
 * and the last-row listener reads them to decide whether to fetch again.
 */
package com.zaltetia.mobile.life;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActStoreAdapter;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.biz.life.res.LifeListItem;
import com.zaltetia.mobile.biz.life.res.StoreNews;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.activity.ActStoreDetailActivity_;
import com.zaltetia.mobile.ui.activity.ActStoreListActivity_;
import com.zaltetia.mobile.ui.activity.GiftUrlWebActivity_;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.topic.adapter.BannerPageAdapter;
import com.zaltetia.mobile.ui.topic.adapter.BoardBannerPageAdapter;
import com.zaltetia.mobile.ui.search.StoreSearchActivity_;
import com.zaltetia.mobile.widget.BWViewFlipper;
import com.zaltetia.mobile.widget.bwview.BWImageView;
import com.zaltetia.mobile.widget.bwview.BWTabButton;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_web_layout)
public class LifeCircleFragment extends BaseTabFragment implements
		View.OnClickListener {

	@ViewById(R.id.titlesearch)
	protected RelativeLayout searchView;	

	@ViewById(R.id.actListView)
	protected PullToRefreshListView listView;

	/**
	 * Header widgets below are null until addExHeadViews assigns them from the inflated header
	 * layout.
	 */
	protected LinearLayout lifeHeadView;
	protected BWImageView lifeLine;		
	protected BWImageView toutiaoLine;
	protected BWTabButton foodTab;
	protected BWTabButton entertainmentTab;
	protected BWTabButton hotelTab;
	protected BWTabButton otherTab;		
	protected RelativeLayout toutiaoView;	
	protected ViewPager bannerPager;
	protected BWViewFlipper viewFlipper;
	protected ActStoreAdapter storeAdapter;
	BannerPageAdapter bannerAdapter;
	private LifeCircleService lifeCircleService;
	private LocationService locationHelper;
	/**
	 * "N" means more pages remain; it stays null before the first successful response, which
	 * blocks paging.
	 */
	String isLast;
	/**
	 * Page value returned by the server, passed back unchanged on the next append request.
	 */
	int page;

	@AfterViews
	protected void afterViews() {

		setupViews();
	}

	/**
	 * Order matters: addExHeadViews must run before bannerPager.setAdapter and the tab listeners,
	 * because those widgets are only assigned there.
	 */
	private void setupViews() {		
		locationHelper = LocationService.getInstance(baseActivity);		
		lifeCircleService = new LifeCircleService(baseActivity);
		addExHeadViews();
		storeAdapter = new ActStoreAdapter(baseActivity);
		listView.setAdapter(storeAdapter);	
		bannerAdapter = new BoardBannerPageAdapter();
		bannerPager.setAdapter(bannerAdapter);
		listView.setRefreshing();
		listView.setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions below 2 are treated as header rows (the banner head view among them),
				// so position 5 maps to adapter item 3.
				if (position < 2) {
					return;
				}
				LifeListItem item = (LifeListItem)storeAdapter.getItem(position - 2);
				// "shop" opens the store detail with the whole item, and "http" opens the in-app
				// web page with its url and name. Any other target does nothing.
				if ("shop".equals(item.target)) {
					Intent intent = new Intent();
					intent.putExtra("Store", item);
					intent.setClass(baseActivity, ActStoreDetailActivity_.class);
					startActivity(intent);
				}			
				else if ("http".equals(item.target)) {
					Intent intent = new Intent();
					intent.putExtra("URL", item.url);
					intent.putExtra("TITLE", item.name);
					intent.putExtra("HIDE_SHARE", "Y");
					intent.setClass(baseActivity, GiftUrlWebActivity_.class);
					startActivity(intent);					
				}				
			}
		});

		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Only an explicit "N" triggers loading; it passes type -1 and an empty search
				// string with the stored page.
				if ("N".equals(isLast)) {
					getSearchCount(true, page, -1, "");
				}
			}
		});
                
       listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

           @Override
           public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        	   // A pull always reloads with isAppend false, so the list is replaced rather than
        	   // extended.
        	   getLifeBusinessIndex(false);
           }
       });

	   //滚动轮播图
	   final int DELAY_TIME = 5000;
       // The runnable reposts itself every 5000 ms for as long as it keeps running.
       bannerPager.postDelayed(new Runnable() {
           @Override
           public void run() {
               // Guards the modulo below against a zero count when no banners have loaded yet.
               if (bannerAdapter.getCount() > 0) {
                   // Wraps to the first page: with 3 banners and current item 2, (2+1)%3 gives 0.
                   int item = (bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount();
                   bannerPager.setCurrentItem(item, true);
               }
               bannerPager.postDelayed(this, DELAY_TIME);
           }
       }, DELAY_TIME);		

		searchView.setOnClickListener(this);
		foodTab.setOnClickListener(this);
		entertainmentTab.setOnClickListener(this);
		hotelTab.setOnClickListener(this);
		otherTab.setOnClickListener(this);		
	}
	

	/**
	 * Inflates the header layout without a parent and looks up each header widget in it. It then
	 * adds the header to the inner ListView, which shifts list positions by the header rows.
	 */
	protected void addExHeadViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(baseActivity);
		View topView = layoutInflater.inflate(
				R.layout.act_life_circle_head_layout, null);

		bannerPager = (ViewPager) topView.findViewById(R.id.bannerPager);
		lifeHeadView = (LinearLayout)topView.findViewById(R.id.lifeHeadView);
		lifeLine = (BWImageView)topView.findViewById(R.id.lifeLine);			
		toutiaoLine = (BWImageView)topView.findViewById(R.id.toutiaoLine);
		foodTab = (BWTabButton)topView.findViewById(R.id.meishi);	
		entertainmentTab = (BWTabButton)topView.findViewById(R.id.yule);	
		hotelTab = (BWTabButton)topView.findViewById(R.id.jiudian);	
		otherTab = (BWTabButton)topView.findViewById(R.id.qita);	
		toutiaoView = (RelativeLayout)topView.findViewById(R.id.toutiaoView);			
		viewFlipper = (BWViewFlipper) topView.findViewById(R.id.viewFilpper);		
		listView.getRefreshableView().addHeaderView(topView);
	}

	
	@Background
	protected void getLifeBusinessIndex(boolean isAppend){
		String latitude = null;
		String longitude = null;

		BDLocation location = locationHelper.getCachedLocation();

		// Coordinates are turned into strings; the check below replaces both with null.
		latitude = "" + location.getLatitude();
		longitude = "" + location.getLongitude();

		// A latitude equal to Double.MIN_VALUE is treated as no location, so the service gets null
		// for both coordinates.
		if (location.getLatitude() == Double.MIN_VALUE) {
			longitude = null;
			latitude = null;
		}
		
        try {
            LifeCircleRes res = lifeCircleService.getLifeBusinessIndex(latitude, longitude);
            afterLifeBusinessIndex(isAppend, res);
        }
        catch (ServiceException ex) {
        	// The UI callback still runs, with null, so the refresh spinner stops. The exception
        	// is then logged.
        	afterLifeBusinessIndex(false, null);
            ex.printStackTrace();
        }		
	}
	
	@UiThread
	protected void afterLifeBusinessIndex(boolean isAppend, LifeCircleRes response){
        // Runs first so the refresh spinner stops even when the response is null or an error.
        listView.onRefreshComplete();

        if (response != null) {
            // errno 0 is success; any other value only shows errmsg as a long toast, leaving list
            // and header unchanged.
            if (response.errno == 0) {
            	isLast = response.data.islast;
            	page = response.data.page;
            	bannerAdapter.updateBanerView(response.data.banner);
            	// The ticker and its divider line are shown only when there is at least one news
            	// item.
            	if (response.data.news.size() > 0) {
            		initViewFlipper(response.data.news);
    				toutiaoLine.setVisibility(View.VISIBLE);
            		toutiaoView.setVisibility(View.VISIBLE);
            	}
            	else {
    				toutiaoLine.setVisibility(View.GONE);
            		toutiaoView.setVisibility(View.GONE);
            	}
            	// isAppend decides whether the adapter adds to or replaces its rows.
            	storeAdapter.updateListView(isAppend, response.data.list);
            	lifeHeadView.setVisibility(View.VISIBLE);
            	lifeLine.setVisibility(View.VISIBLE);
            }
            else {
                baseActivity.toast(response.errmsg, Toast.LENGTH_LONG);
            }
        }		
	}
	
	/**
	 * Loads a further page for the list. Its location handling matches getLifeBusinessIndex, and
	 * the result goes to afterSearchCounts.
	 */
	@Background
	protected void getSearchCount(boolean isAppend, int page, int type, String search){
		String latitude = null;
		String longitude = null;

		BDLocation location = locationHelper.getCachedLocation();

		latitude = "" + location.getLatitude();
		longitude = "" + location.getLongitude();

		if (location.getLatitude() == Double.MIN_VALUE) {
			longitude = null;
			latitude = null;
		}
		
        try {
            LifeCircleRes res = lifeCircleService.getLifeBusinessList(latitude, longitude, page, type, search);
            afterSearchCounts(isAppend, res);
        }
        catch (ServiceException ex) {
        	// Reports null so the UI callback still runs, then logs the error.
        	afterSearchCounts(false, null);
            ex.printStackTrace();
        }		
	}
	
	
	@UiThread
	protected void afterSearchCounts(boolean isAppend, LifeCircleRes response){
		// A null response is ignored here; unlike the index callback, this one does not end a
		// refresh state.
		if (response != null) {
            if (response.errno == 0) {
            	storeAdapter.updateListView(isAppend, response.data.list);
            	isLast = response.data.islast;
            	page = response.data.page;
				// The loading footer stays while more pages remain and the list came back
				// non-null; otherwise it is removed.
				if ("N".equals(isLast) && response.data.list != null) {
					listView.addFooterLoadingView();
				}
				else {
					listView.removeFooterLoadingView();
				}		            	
            }
        }		
	}



    /**
     * Builds one single-line, end-ellipsized TextView per news item and adds it to the flipper.
     * Tapping a view opens that item's url.
     */
    protected void initViewFlipper(final List<StoreNews> newsList) {
    	String[] toutiaoText = new String[newsList.size()];    	
    	// Clearing first keeps repeated refreshes from stacking duplicate ticker lines.
    	viewFlipper.removeAllViews();

		for (int i = 0; i < newsList.size(); i++) {
			toutiaoText[i] = newsList.get(i).content;
		}

    	for (int i = 0; i < toutiaoText.length; i++) {
    		TextView textView = new TextView(baseActivity);
    		// Text color follows the theme flag from TimeInfoUtil.
    		if (TimeInfoUtil.getInstance(baseActivity).isWhite()) {
    		textView.setTextColor(Color.parseColor("#5C5C5C"));
    		}	
    		else {   			
    			textView.setTextColor(Color.parseColor("#727272"));
    		}    		
    		textView.setEllipsize(TextUtils.TruncateAt.END);  
    		textView.setSingleLine();
    		// The index stored as tag lets the shared click handler find which news item was
    		// tapped.
    		textView.setTag(i);
    		textView.setText(toutiaoText[i]);
    		textView.setOnClickListener(new View.OnClickListener() {
            	
                @Override                
                public void onClick(View v) {
                	String url = newsList.get((Integer) v.getTag()).url;
                	String isBroswer = newsList.get((Integer) v.getTag()).is_browser;
                	// "Y" sends the url to an external viewer via ACTION_VIEW. Any other value
                	// opens it in the in-app web activity with sharing hidden.
                	if ("Y".equals(isBroswer)) {
                		Intent intent = new Intent();
                		intent.setData(Uri.parse("" + url));//Url 就是你要打开的网址
                		intent.setAction(Intent.ACTION_VIEW);
                		startActivity(intent); //启动浏览器
                	}
                	else {
						Intent intent = new Intent();
					
						intent.putExtra("URL", "" + url + "");
						intent.putExtra("HIDE_SHARE", "Y");
						intent.setClass(baseActivity, GiftUrlWebActivity_.class);
						startActivity(intent);	
                	}
                }
            });


	        final LinearLayout.LayoutParams layoutParams 
	            = new LinearLayout.LayoutParams(
	                                            LinearLayout.LayoutParams.FILL_PARENT,
	                                            LinearLayout.LayoutParams.FILL_PARENT);

	        viewFlipper.addView(textView, layoutParams);
    	}
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.view_push_up_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.view_push_up_out));
        // With one item there is nothing to flip, so flipping starts only for two or more.
        if (toutiaoText.length > 1) {
        	viewFlipper.startFlipping();
        }
    }
    
	@Override
	public void onClick(View view) {
		Intent intent = null;
		// The four tabs open the store list with StoreType 1 to 4 and a category label. The search
		// bar opens the store search screen.
		switch (view.getId()) {
		
		case R.id.meishi:
			intent = new Intent(baseActivity, ActStoreListActivity_.class);
			intent.putExtra("StoreType", 1);
			intent.putExtra("StoreCategory", "美食");
			startActivity(intent);	
			break;					
		case R.id.yule:
			intent = new Intent(baseActivity, ActStoreListActivity_.class);
			intent.putExtra("StoreType", 2);
			intent.putExtra("StoreCategory", "娱乐");
			startActivity(intent);	
			break;			
		case R.id.jiudian:
			intent = new Intent(baseActivity, ActStoreListActivity_.class);
			intent.putExtra("StoreType", 3);			
			intent.putExtra("StoreCategory", "酒店");
			startActivity(intent);	
			break;				
		case R.id.qita:
			intent = new Intent(baseActivity, ActStoreListActivity_.class);
			intent.putExtra("StoreType", 4);
			intent.putExtra("StoreCategory", "其他");
			startActivity(intent);	
			break;		
			
		case R.id.titlesearch:
			startActivity(new Intent(baseActivity, StoreSearchActivity_.class));
			break;						
		default:
			break;
		}
	}	
	
}
