/*
 * Base screen for a pull-to-refresh list of topics on the person pages. It inflates the list
 * layout, attaches a TopicListAdapter and leaves each page fetch to the subclass through
 * preLoadListData. Subclasses report results through afterRefreshTopicList, which records the
 * paging flag and runs updateTopicList on the main thread to fill the adapter and show an
 * empty-state header when no items remain. moreFlag is shared between that callback and the
 * last-item listener: a value of "N" lets the next page be requested, with the last topic's id as
 * the cursor. Tapping a topic opens its detail page for a result, and result code 4 reloads the
 * first page.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.util.List;

public abstract class PersonCommonActivity extends BaseActivity implements View.OnClickListener {

    protected TitleBar titleBar;
    protected PullToRefreshListView listView;
    protected TopicListAdapter adapter;
    /**
     * Paging flag from the last response; it starts as "Y", so reaching the end of the list
     * requests nothing until a response reports "N".
     */
    private String moreFlag = "Y";
    protected View emptyHeaderView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_index_common_list_layout);
        // initViews must run first, because afterBaseInflat and bindListeners use the listView and
        // titleBar it looks up.
        initViews();
        afterBaseInflat();
    }
    
    
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.topicTitle);
        listView = (PullToRefreshListView) findViewById(R.id.collect_list);
        // Inflated without a parent and kept in a field so addHeaderIfEmpty can attach it while
        // the list is empty and remove it again later.
        emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.empty_header, null);
        TextView contentText = (TextView) emptyHeaderView.findViewById(R.id.contentText);
        ImageView noContentImg = (ImageView) emptyHeaderView.findViewById(R.id.noContentImg);
        Button jumpBtn = (Button) emptyHeaderView.findViewById(R.id.jumpBtn);
        updateEmptyView(contentText, noContentImg, jumpBtn);
    }
    
    /**
     * Fills the empty-state header with the collection prompt and icon and hides its button; a
     * subclass can override this to show its own prompt.
     */
    protected void updateEmptyView(TextView contentText, ImageView noContentImg, Button jumpBtn) {
        contentText.setText("收藏一个黑白吧，播种下你的第一颗小星星！");
        noContentImg.setBackgroundResource(R.drawable.icon_empty_collection);
        jumpBtn.setVisibility(View.INVISIBLE);
    }
    
    protected void addHeaderIfEmpty() {
    	// Below KITKAT the empty header is never added or removed.
    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
        	// Removing first means repeated refreshes never stack two copies of the header; it is
        	// added back only while the adapter holds zero items.
        	listView.getRefreshableView().removeHeaderView(emptyHeaderView);
        
	        if (adapter.getCount() == 0) {
	        	listView.getRefreshableView().addHeaderView(emptyHeaderView); 
	        }
        }
    }
    
    protected void afterBaseInflat() {
    	// The loading footer is added but hidden until a response says more pages remain.
    	listView.addFooterLoadingView();
		listView.setFooterViewVisiable(false);
        adapter = new TopicListAdapter(this);
        listView.setAdapter(adapter);
        listView.setRefreshing();
        bindListeners();
    }

    private void bindListeners() {
        titleBar.setLeftNaviViewListener(this);
        
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// An empty id with isLoadMore false asks for the first page.
				preLoadListData("", false);
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Only when the last response reported "N". Example: if the last loaded topic has
                // topic_id 120, the request passes "120" as the cursor.
                if (("N").equals(moreFlag)) {
                    listView.addFooterLoadingView();
                    preLoadListData("" + adapter.getItem(adapter.getCount() - 1).topic_id, true);
                }
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// Row positions include the list's header views, such as the empty header, so they
	        	// are shifted back to adapter indexes; a tap on a header gives a negative index
	        	// and is ignored.
	        	position = position - listView.getRefreshableView().getHeaderViewsCount();
	            if (position >= 0) {
	                TopicInfo bbsInfo = adapter.getItem(position);
	                // Topics whose announce is 1 or 2 do not open a detail page.
	                if (!(bbsInfo.announce == 1 || bbsInfo.announce == 2)) {
	                	Intent intent = new Intent(PersonCommonActivity.this, TopicDetailActivity_.class);
		                intent.putExtra("bbsInfo", bbsInfo);
		                // Request code 3 is the one onActivityResult checks.
		                startActivityForResult(intent, 3);
	                }
	            }
	        }
	    });
    }
    
    private void updateTopicList(List<TopicInfo> topicList, boolean isLoadMore, String collectKey) {
        // The refresh indicator stops even when topicList is null; in that case the adapter and
        // footer are left unchanged.
        listView.onRefreshComplete();
        if (topicList != null) {
        	 // The footer stays while more pages exist and is removed once the server marks the
        	 // list as finished.
        	 if (("N").equals(moreFlag)) {
        		listView.addFooterLoadingView();
	        } else {
	        	listView.removeFooterLoadingView(true);
	        }
            adapter.updateDataList(topicList, isLoadMore, collectKey, false);
            addHeaderIfEmpty();
            // A first-page load scrolls back to the top; an appended page keeps the current scroll
            // position.
            if (!isLoadMore) {
                listView.getRefreshableView().setSelection(0);
            }
        }
	}
	
	void afterRefreshTopicList(final List<TopicInfo> topicList, final boolean isLoadMore, final String isLast, final String collectKey) {
		// moreFlag is set right away, on the calling thread, even when the list update itself is
		// deferred.
		moreFlag = isLast;
		// Views may only be touched on the main thread, so a call from a worker thread is posted
		// to the list view's queue.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			listView.post(new Runnable() {
				
				@Override
				public void run() {
					updateTopicList(topicList, isLoadMore, collectKey);
				}
			});
		} else {
			updateTopicList(topicList, isLoadMore, collectKey);
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's back icon is handled, and it closes the screen.
            case R.id.left_navi_img:
            	finish();
            	break;
        }
    }
    
    /**
     * Subclasses fetch one page here. lastId is empty for the first page, or the last shown
     * topic's id for the next page, and results must come back through afterRefreshTopicList.
     */
    abstract void preLoadListData(String lastId, boolean isLoadMore);
    
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Result code 4 from the detail page opened with request 3 reloads the list from its first
		// page.
		if(requestCode == 3 && resultCode == 4){
			preLoadListData("", false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
